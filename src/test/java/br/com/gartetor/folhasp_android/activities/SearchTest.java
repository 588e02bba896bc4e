/*
 * Drives the search flow in Robolectric against the local test server: the drawer opens
 * SearchFragment, a typed term and the search button make MainActivity start SearchResultActivity,
 * and that screen's adapter is read back through reflection to check order, paging, date range and
 * product filters. The helpers chain: searchScreen yields the fragment, search returns the intent
 * MainActivity started (null when the input was refused), and results stops MainActivity before
 * building the result screen from that intent and waiting for its adapter. Each screen is built
 * from the intent the previous one started, as the system would do.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.SearchTextResultAdapter;
import br.com.gartetor.folhasp_android.fragments.SearchFragment;
import br.com.gartetor.folhasp_android.models.SearchResultItem;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreensTestBase {

    /**
     * Selects the search item as the drawer does; the fragment transaction only completes while
     * the main looper runs, so the wait polls until content_frame holds a SearchFragment.
     */
    SearchFragment searchScreen() throws Exception {
        main.onNavigationDrawerItemSelected(R.id.searchItem);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment);
        return (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Types the term, taps the search button and returns what it started (null if nothing). */
    Intent search(SearchFragment screen, String term) {
        // Calling the query listener directly gives the fragment the term before the button's
        // click handler reads it; when validation refuses the term nothing is started and
        // getNextStartedActivity returns null, which the refusal test relies on.
        screen.onQueryTextChange(term);
        click(screen.getView().findViewById(R.id.btFilter));
        return shadowOf(main).getNextStartedActivity();
    }

    SearchResultActivity results(Intent intent) throws Exception {
        // MainActivity is stopped first, as the system does when the result screen covers it; the
        // adapter is only set once results have arrived, so a non-null adapter marks the first
        // load as done.
        cover();
        SearchResultActivity results = launch(SearchResultActivity.class, intent).get();
        waitFor(() -> results.adapter != null);
        return results;
    }

    @SuppressWarnings("unchecked")
    static List<SearchResultItem> items(SearchResultActivity results) throws Exception {
        // The adapter keeps its items in the private field mHome, read reflectively so the checks
        // see all loaded items, not only the rows on screen.
        Field list = SearchTextResultAdapter.class.getDeclaredField("mHome");
        list.setAccessible(true);
        return (List<SearchResultItem>) list.get(results.adapter);
    }

    static List<String> pages(SearchResultActivity results) throws Exception {
        List<String> out = new ArrayList<>();
        // Each item becomes its edition id, a slash and its page id, so whole result lists can be
        // compared as plain strings.
        for (SearchResultItem item : items(results)) out.add(item.issueEd + "/" + item.pageId);
        return out;
    }

    @Test
    public void searchListsPagesLoadsMoreAndOpensTheReader() throws Exception {
        SearchResultActivity results = results(search(searchScreen(), "chuva"));

        // Most occurrences first: the page with two, then the five with one.
        assertEquals("dm20240303/1301", pages(results).get(0));
        RecyclerView recycler = results.recycler;
        assertEquals("2 ocorrências", ((TextView) recycler.getChildAt(0).findViewById(R.id.notesCount)).getText().toString());
        // firstPage holds the count before the tap, and waiting until the count exceeds it ensures
        // the second page was appended, not just requested; the term matches six pages in all, so
        // after that page loadMore must hide.
        int firstPage = items(results).size();
        assertEquals(View.VISIBLE, results.loadMore.getVisibility());

        click(results.loadMore);
        waitFor(() -> results.adapter.getItemCount() > firstPage);
        assertEquals(6, results.adapter.getItemCount());
        assertEquals(View.GONE, results.loadMore.getVisibility());

        // Both preference keys are given values before the cover tap; the intent it starts must
        // carry the top row's page id as goToPage and the searched term as keyword.
        GartetorSharedPreferences.getInstance().setStringValue("FOLHA_KEY_1", "a");
        GartetorSharedPreferences.getInstance().setStringValue("FOLHA_KEY_2", "b");
        click(recycler.getChildAt(0).findViewById(R.id.ivCover));
        Intent reader = shadowOf(results).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1301L, reader.getLongExtra("goToPage", 0));
        assertEquals("chuva", reader.getStringExtra("keyword"));
    }

    @Test
    public void customRangeAndAdvancedFilterNarrowTheResults() throws Exception {
        SearchFragment screen = searchScreen();
        click(screen.getView().findViewById(R.id.custom));
        idle();
        // isFirstDate is set so the first onDateSet fills the range's start and the second its
        // end.
        screen.datePickerDialog.isFirstDate = true;
        // The month argument is zero-based here: the assertions below expect edition ids ending in
        // the two chosen days of the third month.
        screen.datePickerDialog.onDateSet(null, 2024, 2, 2);
        screen.datePickerDialog.onDateSet(null, 2024, 2, 3);
        click(screen.datePickerDialog.getDialog().findViewById(R.id.apply));
        idle();
        SearchResultActivity results = results(search(screen, "chuva"));
        // Four of the six matches fall in the chosen days, and every item's edition id must end in
        // one of them.
        assertEquals(4, results.adapter.getItemCount());
        for (SearchResultItem item : items(results))
            assertTrue(item.issueEd, item.issueEd.endsWith("20240302") || item.issueEd.endsWith("20240303"));

        // Advanced filter: only the first product (Diário da Manhã).
        shadowOf(results).clickMenuItem(R.id.action_filter);
        // The filter screen is started for a result, so its intent comes from the for-result queue
        // and is handed back below through receiveResult with the same intent, as the system
        // would.
        Intent filterIntent = shadowOf(results).getNextStartedActivityForResult().intent;
        FilterActivity filter = launch(FilterActivity.class, filterIntent).get();
        RecyclerView products = filter.findViewById(R.id.recycler);
        waitFor(() -> products.getChildCount() > 1);
        // The first row toggles every product, so two taps select all and then none, leaving only
        // the second row's tap, the first product, selected.
        click(products.getChildAt(0)); // all
        click(products.getChildAt(0)); // none
        click(products.getChildAt(1));
        // Binding the tapped row again, as a scroll would, must leave its checkbox enabled.
        products.getAdapter().onBindViewHolder(products.getChildViewHolder(products.getChildAt(1)), 1);
        assertTrue(products.getChildAt(1).findViewById(R.id.cbProduct).isEnabled()); // still unchecked by a tap
        click(filter.findViewById(R.id.btFitrar));
        // The filter's result makes the screen search again limited to the chosen product, which
        // leaves the two pages checked below, in occurrence order.
        shadowOf(results).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> results.adapter != null);
        assertEquals(List.of("dm20240303/1301", "dm20240302/1203"), pages(results));
    }

    @Test
    public void shortTermsAndAnEmptyRangeAreRefused() throws Exception {
        SearchFragment screen = searchScreen();
        // An empty term and a three-character term are both refused before anything starts, each
        // with its own message somewhere under the decor view; four characters is the shortest
        // accepted.
        assertNull(search(screen, ""));
        assertTrue(shows(main.getWindow().getDecorView(), "Insira um texto para pesquisar."));
        assertNull(search(screen, "chu"));
        assertTrue(shows(main.getWindow().getDecorView(), "Insira um texto com no mínimo 4 caracteres."));

        click(screen.getView().findViewById(R.id.custom));
        idle();
        // Applying the custom range with no date chosen is refused, and the message shows in the
        // dialog's own window, not the activity's.
        click(screen.datePickerDialog.getDialog().findViewById(R.id.apply));
        assertTrue(shows(screen.datePickerDialog.getDialog().getWindow().getDecorView(), "Selecione uma data inicial ou final."));
    }

    @Test
    public void thisEditionFromTheReaderSearchesOnlyThatEdition() throws Exception {
        // MainActivity is stopped because the reader is opened over it; the reader's
        // search-this-edition item limits the search to its own edition, so both pages found
        // belong to it.
        cover();
        ReaderActivity reader = reader("dm20240301", 11);
        shadowOf(reader).clickMenuItem(R.id.action_search_edition);
        SearchTextActivity searchText = launch(SearchTextActivity.class, shadowOf(reader).getNextStartedActivity()).get();
        searchText.onQueryTextChange("chuva");
        click(searchText.findViewById(R.id.btFilter));
        Intent intent = shadowOf(searchText).getNextStartedActivity();
        SearchResultActivity results = launch(SearchResultActivity.class, intent).get();
        waitFor(() -> results.adapter != null);
        assertEquals(List.of("dm20240301/1101", "dm20240301/1104"), pages(results));
    }
}
