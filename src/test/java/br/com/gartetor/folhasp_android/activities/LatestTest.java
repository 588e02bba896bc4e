/*
 * Covers the latest-editions screen reached from the home's see-all button: its list of eds, the
 * FilterActivity round trip with a badge counting active filters, paging with load more, a heart
 * that needs a login before it favorites, and share from today's row on the home. openLatest waits
 * for the home's grid adapter before tapping. back hands the filter's result to LatestActivity
 * through receive and waits for its getting flag to drop, so assertions see the refreshed list.
 * Favorites are checked both in the grid's drawables and in the server's favorites answer.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.LastEditionsHomeAdapter;
import br.com.gartetor.folhasp_android.models.HomeResponse;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Latest editions from the home screen: filter, load more, favorite from the grid, share from the list. */
@RunWith(RobolectricTestRunner.class)
public class LatestTest extends ScreensTestBase {

    LatestActivity openLatest() throws Exception {
        // The reader taps "see all" on the home as drawn: its answer, an ArrayList too, would reach the latest grid.
        waitFor(() -> main.findViewById(R.id.recycler_last_editions) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_last_editions)).getAdapter() != null);
        click(main.findViewById(R.id.btnSeeAllEditions));
        LatestActivity latest = started(main, LatestActivity.class);
        // The latest screen's adapter is set only after its own request answers.
        waitFor(() -> latest.recycler.getAdapter() != null);
        return latest;
    }

    static List<String> eds(LatestActivity latest) {
        List<String> eds = new ArrayList<>();
        // Reads the ed of each item in the adapter's mHome, in list order.
        for (HomeResponse h : ((LastEditionsHomeAdapter) latest.recycler.getAdapter()).mHome) eds.add(h.getEd());
        return eds;
    }

    static MenuItem menu(LatestActivity latest, int id) {
        return latest.toolbar.getMenu().findItem(id);
    }

    /** Opens the filter from the toolbar (plain or badged icon) and returns it with its products loaded. */
    FilterActivity openFilter(LatestActivity latest) throws Exception {
        // While a filter is active, the toolbar shows the badged item instead of the plain one.
        // Its action view is clicked directly; otherwise the plain item is clicked through the
        // shadow.
        MenuItem badge = menu(latest, R.id.action_filter_badge);
        if (badge.isVisible()) badge.getActionView().performClick();
        else shadowOf(latest).clickMenuItem(R.id.action_filter);
        FilterActivity filter = started(latest, FilterActivity.class);
        waitFor(() -> filter.recycler.getAdapter() != null);
        return filter;
    }

    /** Picks a day in the date dialog that the field opens and confirms it. */
    static void pickDate(FilterActivity filter, TextView field, String tag, int year, int month, int day) {
        click(field);
        // The dialog is found by the tag its field uses: "DE" for the start and "ATÉ" for the end.
        DatePickerDialog dialog = (DatePickerDialog) filter.getSupportFragmentManager().findFragmentByTag(tag);
        // Month indexes start at 0, so month 2 appears as 03 in the field.
        dialog.onDayOfMonthSelected(year, month, day);
        // Only the dialog's OK button applies the selection to the field.
        click(dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    /** Hands the filter's result back to the latest editions and waits for the new list. */
    static void back(LatestActivity latest, FilterActivity filter) throws Exception {
        receive(latest, filter);
        waitFor(() -> !latest.getting);
    }

    static String badge(LatestActivity latest) {
        MenuItem badge = menu(latest, R.id.action_filter_badge);
        // Returns null when no badge is shown; otherwise it returns the count of active filters as
        // text, for example "2" for a product plus a range and "1" for a range alone.
        return badge.isVisible() ? text(badge.getActionView(), R.id.menu_badge) : null;
    }

    @Test
    public void filterByProductAndDatesShowsOnlyMatchesWithTheBadge() throws Exception {
        LatestActivity latest = openLatest();
        // Unfiltered, all five editions are listed and load more stays hidden.
        assertEquals(List.of("dm20240303", "rd20240303", "dm20240302", "dm20240301", "rd20240225"), eds(latest));
        assertEquals(server.baseUrl() + "site/archive", latest.acervoTextview.getUrls()[0].getURL());
        assertNull(badge(latest));
        assertEquals(View.GONE, latest.loadMore.getVisibility());

        FilterActivity filter = openFilter(latest);
        // Row 1 of the filter's product list is the product counting three editions.
        View diario = row(laidOut(filter.recycler), 1);
        assertEquals("Diário da Manhã", text(diario, R.id.tvProduct));
        assertEquals("3", text(diario, R.id.tvNumber));
        click(diario);
        pickDate(filter, filter.tvDateStart, "DE", 2024, 2, 2);
        pickDate(filter, filter.tvDateEnd, "ATÉ", 2024, 2, 3);
        assertEquals("02/03/2024", filter.tvDateStart.getText().toString());
        // The filter must finish with RESULT_OK before back delivers the result.
        click(filter.btFitrar);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        back(latest, filter);

        // A product and a range together leave two editions. The badge reads 2 and the plain
        // filter icon is hidden.
        assertEquals(List.of("dm20240303", "dm20240302"), eds(latest));
        assertEquals(View.GONE, latest.loadMore.getVisibility());
        assertEquals("2", badge(latest));
        assertFalse(menu(latest, R.id.action_filter).isVisible());
    }

    @Test
    public void aDateRangeLoadsMorePagesAndAnEmptyFilterClearsIt() throws Exception {
        LatestActivity latest = openLatest();
        FilterActivity filter = openFilter(latest);
        pickDate(filter, filter.tvDateStart, "DE", 2024, 1, 25);
        pickDate(filter, filter.tvDateEnd, "ATÉ", 2024, 2, 3);
        click(filter.btFitrar);
        back(latest, filter);
        // A range alone returns a first page of three; load more then fetches the other two and
        // hides itself.
        assertEquals(List.of("dm20240303", "rd20240303", "dm20240302"), eds(latest));
        assertEquals("1", badge(latest));

        click(latest.loadMore);
        waitFor(() -> eds(latest).size() == 5);
        assertEquals(List.of("dm20240301", "rd20240225"), eds(latest).subList(3, 5));
        assertEquals(View.GONE, latest.loadMore.getVisibility());

        // The filter opens with the range; cleared and applied, it brings back the latest editions.
        filter = openFilter(latest);
        assertEquals("25/02/2024", filter.tvDateStart.getText().toString());
        // Clearing and then applying leaves no filter: all editions are listed, isSearch is false,
        // there is no badge and the plain icon returns.
        click(filter.btLimparFiltro);
        click(filter.btFitrar);
        back(latest, filter);
        assertEquals(5, eds(latest).size());
        assertFalse(latest.isSearch);
        assertEquals(View.GONE, latest.loadMore.getVisibility());
        assertNull(badge(latest));
        assertTrue(menu(latest, R.id.action_filter).isVisible());
    }

    @Test
    public void theHeartAsksForLoginThenFavoritesAndUnfavoritesOnTheServer() throws Exception {
        LatestActivity latest = openLatest();
        View heart = row(laidOut(latest.recycler), 0).findViewById(R.id.favoritoImg);
        // While logged out, the heart opens the login web screen instead of favoriting.
        click(heart);
        WebViewActivity web = started(latest, WebViewActivity.class);
        assertEquals("login", web.getIntent().getStringExtra("type"));
        submitLogin(web, "ana", "ana123");
        // Once the login result arrives, the app opens the reader for the tapped edition, passed
        // as a HomeResponse parcelable.
        receive(latest, web);
        Intent reader = shadowOf(latest).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("dm20240303", ((HomeResponse) reader.getParcelableExtra("home_response")).getEd());

        // The answer binds the row again: the heart is the one the grid now shows.
        Supplier<View> shownHeart = () -> row(laidOut(latest.recycler), 0).findViewById(R.id.favoritoImg);
        // Clicking the original view now favorites the edition on the server, and the favorites
        // API for user 501 then lists it.
        click(heart);
        waitFor(() -> filled(shownHeart.get()));
        assertTrue(api("favorites?user_id=501").contains("\"issueEd\":\"dm20240303\""));
        LastEditionsHomeAdapter grid = (LastEditionsHomeAdapter) latest.recycler.getAdapter();
        // A fresh holder bound at position 0 checks that binding itself reads the favorite state.
        LastEditionsHomeAdapter.ViewHolder again = grid.onCreateViewHolder(latest.recycler, 0);
        grid.onBindViewHolder(again, 0); // the row bound again still shows the edition favorited
        assertTrue(filled(again.itemView.findViewById(R.id.favoritoImg)));

        click(shownHeart.get());
        // Unfavoriting shows once the heart's drawable is created from ic_fave_circle again and
        // the server no longer lists the ed.
        waitFor(() -> shadowOf(((ImageView) shownHeart.get()).getDrawable()).getCreatedFromResId() == R.drawable.ic_fave_circle);
        assertFalse(api("favorites?user_id=501").contains("dm20240303"));
    }

    @Test
    public void shareSendsTheEditionsLink() throws Exception {
        waitFor(() -> main.findViewById(R.id.recycler_today) != null && ((RecyclerView) main.findViewById(R.id.recycler_today)).getAdapter() != null);
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND. Its text is the edition
        // link on the server, with ed and pd query parameters.
        click(row(laidOut(main.findViewById(R.id.recycler_today)), 0).findViewById(R.id.ivShare));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.baseUrl() + "site/edition?ed=dm20240303&pd=20240303", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
