/*
 * Robolectric tests that log a subscriber in through the drawer, create notes or favorites through
 * the app's API client, then reopen the drawer item and check the notes and favorites screens
 * against the server's JSON. They rely on ScreensTestBase helpers such as login, waitFor, click,
 * row and api, and on a server started afresh before every test. A screen is found by polling the
 * content frame until a fragment of the wanted type, other than the previous one, is there. A
 * tab's list is read only once both its adapter count and its laid-out child count reach the
 * expected number.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.fragments.FavoritesEditionsFragment;
import br.com.gartetor.folhasp_android.fragments.FavoritesFragment;
import br.com.gartetor.folhasp_android.fragments.FavoritesPagesFragment;
import br.com.gartetor.folhasp_android.fragments.NotesEditionFragment;
import br.com.gartetor.folhasp_android.fragments.NotesFragment;
import br.com.gartetor.folhasp_android.fragments.NotesPageFragment;
import br.com.gartetor.folhasp_android.networking.MyApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Subscriber;

/** The drawer's notes and favorites screens of a subscriber, against a fresh stand-in server each test. */
@RunWith(RobolectricTestRunner.class)
public class NotesFavoritesTest extends ScreensTestBase {

    @Override
    @Before
    public void startApp() throws Exception {
        // Stopping the previous server first keeps a test from seeing notes or favorites left by
        // another. The new server is started before super.startApp, so the app starts with it
        // already in place.
        if (server != null) server.stop();
        server = Subscriber.start(0, "ana");
        super.startApp();
    }

    /** The drawer screen of that type that replaced the old one. */
    <T extends Fragment> T screen(Class<T> type, Fragment old) throws Exception {
        // Both conditions are needed because after a drawer click the old fragment can still sit
        // in the frame, and a type check alone would return it. Passing null for old accepts the
        // first screen of that type.
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != old);
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    static View tabView(Fragment screen, Class<? extends Fragment> tab, int id) {
        // Returns the view with that id from the first child fragment of the tab's class, or null
        // while no such tab exists.
        for (Fragment f : screen.getChildFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        return null;
    }

    /** The tab's list once it shows n rows. */
    static RecyclerView rows(Fragment screen, Class<? extends Fragment> tab, int n) throws Exception {
        // Both counts must match because the adapter can report n items before n child views are
        // laid out, and the tests read rows by child position.
        waitFor(() -> {
            View list = tabView(screen, tab, R.id.recycler);
            return list != null && ((RecyclerView) list).getAdapter() != null
                    && ((RecyclerView) list).getAdapter().getItemCount() == n && ((RecyclerView) list).getChildCount() == n;
        });
        // The view is looked up again because the one found inside the predicate is local to the
        // lambda.
        return (RecyclerView) tabView(screen, tab, R.id.recycler);
    }

    @Test
    public void notesByEditionAndPageThenDeletePageNotesInDetail() throws Exception {
        login(R.id.notesItem, "ana", "ana123");
        NotesFragment notes = screen(NotesFragment.class, null);
        // With no notes yet, both the page tab and the edition tab show their empty view.
        waitFor(() -> tabView(notes, NotesPageFragment.class, R.id.no_notes).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabView(notes, NotesEditionFragment.class, R.id.no_notes).getVisibility());

        // Two notes go on page 1102 and one on page 2201.
        MyApi.getInstance().createNote(1102L, 0.2, 0.3, "primeira", "");
        MyApi.getInstance().createNote(1102L, 0.5, 0.5, "segunda", "");
        MyApi.getInstance().createNote(2201L, 0.1, 0.1, "revista", "");
        // Splitting on the key gives one more piece than its occurrences, so length 3 means it
        // appears twice; the wait lets the asynchronous creates reach the server.
        waitFor(() -> api("notes?user_id=501").split("\"first_page_id\"").length == 3);
        click(main.findViewById(R.id.notesItem));
        // The drawer click rebuilds the screen so it loads the new notes, and passing the old
        // screen makes the wait skip the stale fragment.
        NotesFragment reopened = screen(NotesFragment.class, notes);

        RecyclerView editions = rows(reopened, NotesEditionFragment.class, 2);
        // Row 0 holds the edition with one note and row 1 the edition with two, so the first takes
        // the singular string and the second the plural.
        assertEquals("1 " + main.getString(R.string.anotacao_count), text(row(editions, 0), R.id.notesCount));
        assertEquals("2 " + main.getString(R.string.anotacoes_count), text(row(editions, 1), R.id.notesCount));
        rows(reopened, NotesPageFragment.class, 2);

        // Opening the two-note edition shows a single row in the detail list, because both of its
        // notes sit on one page.
        click(row(editions, 1));
        NotesDetailActivity detail = started(main, NotesDetailActivity.class);
        assertEquals("dm20240301", detail.getIntent().getStringExtra("ed"));
        waitFor(() -> detail.recycler.getAdapter() != null && detail.recycler.getChildCount() == 1);

        // Deleting that page row removes both of its notes, so the edition's server list becomes
        // empty while page 2201's note in the other edition remains.
        deleteRow(detail.recycler, 0);
        waitFor(() -> detail.noNotes.getVisibility() == View.VISIBLE);
        assertEquals("[]", api("notes/issue?user_id=501&ed=dm20240301"));
        assertTrue(api("notes/issue?user_id=501&ed=rd20240303").contains("2201"));
    }

    @Test
    public void favoritesByEditionAndPageThenRemoveAPage() throws Exception {
        login(R.id.favoritesItem, "ana", "ana123");
        FavoritesFragment first = screen(FavoritesFragment.class, null);
        MyApi.getInstance().createFavorite("1103", null);
        MyApi.getInstance().createFavorite("1104", null);
        MyApi.getInstance().createFavorite("2201", null);
        // Length 4 means the key appears three times, one for each new favorite.
        waitFor(() -> api("favorites?user_id=501").split("\"first_page_id\"").length == 4);
        click(main.findViewById(R.id.favoritesItem));
        FavoritesFragment favorites = screen(FavoritesFragment.class, first);

        // The edition rows count one favorite and then two, and the pages tab lists all three
        // favorited pages.
        RecyclerView editions = rows(favorites, FavoritesEditionsFragment.class, 2);
        assertEquals("1 " + main.getString(R.string.fav_count), text(row(editions, 0), R.id.notesCount));
        assertEquals("2 " + main.getString(R.string.favs_count), text(row(editions, 1), R.id.notesCount));
        RecyclerView pages = rows(favorites, FavoritesPagesFragment.class, 3);

        // After removing the first page row, the edition tab drops to one row and page 2201 leaves
        // the server's favorites while 1104 stays.
        deleteRow(pages, 0);
        rows(favorites, FavoritesEditionsFragment.class, 1);
        assertFalse(api("favorites?user_id=501").contains("2201"));
        assertTrue(api("favorites?user_id=501").contains("1104"));
    }

    /** Today's list on the home screen once it shows today's edition and its supplement. */
    RecyclerView today(RecyclerView old) throws Exception {
        // Returning home creates a new list view, so the wait asks for one that differs from old
        // and has both rows laid out.
        waitFor(() -> main.findViewById(R.id.recycler_today) != old && main.findViewById(R.id.recycler_today) != null
                && laidOut(main.findViewById(R.id.recycler_today)).getChildCount() == 2);
        return main.findViewById(R.id.recycler_today);
    }

    @Test
    public void todaysHeartsAskForLoginThenFavoriteAndUnfavoriteTheEditionAndItsSupplement() throws Exception {
        RecyclerView today = today(null);
        // Before login a heart tap opens the login web view, and after logging in the next
        // activity started is the reader.
        click(row(today, 0).findViewById(R.id.ivFav));
        WebViewActivity web = started(main, WebViewActivity.class);
        submitLogin(web, "ana", "ana123");
        returnTo(web);
        assertEquals(ReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each heart is tapped in turn and the test waits for it to show filled before moving on;
        // the list is laid out again on every poll.
        for (int i = 0; i < 2; i++) {
            final int row = i;
            click(row(today, row).findViewById(R.id.ivFav));
            waitFor(() -> filled(row(laidOut(today), row).findViewById(R.id.ivFav)));
        }
        String favorites = api("favorites?user_id=501");
        assertTrue(favorites.contains("\"issueEd\":\"dm20240303\""));
        assertTrue(favorites.contains("\"issueEd\":\"cc20240303\""));
        // Going to favorites and back home rebuilds the home list, so the filled hearts checked
        // next come from reloaded data rather than from the old views.
        click(main.findViewById(R.id.favoritesItem));
        rows(screen(FavoritesFragment.class, null), FavoritesEditionsFragment.class, 2);

        click(main.findViewById(R.id.homeItem));
        RecyclerView reloaded = today(today);
        for (int i = 0; i < 2; i++) {
            final int row = i;
            assertTrue(filled(row(reloaded, row).findViewById(R.id.ivFav)));
            click(row(reloaded, row).findViewById(R.id.ivFav));
            // Tapping a filled heart unfavorites it, and once both are tapped the server holds
            // neither edition's favorite.
            waitFor(() -> !filled(row(laidOut(reloaded), row).findViewById(R.id.ivFav)));
        }
        assertFalse(api("favorites?user_id=501").contains("20240303"));
    }

    @Test
    public void notesFilteredByProduct() throws Exception {
        login(R.id.notesItem, "ana", "ana123");
        NotesFragment first = screen(NotesFragment.class, null);
        MyApi.getInstance().createNote(1102L, 0.2, 0.3, "diario", "");
        MyApi.getInstance().createNote(2201L, 0.1, 0.1, "revista", "");
        waitFor(() -> api("notes?user_id=501").split("\"first_page_id\"").length == 3);
        click(main.findViewById(R.id.notesItem));
        NotesFragment notes = screen(NotesFragment.class, first);
        rows(notes, NotesEditionFragment.class, 2);

        // The filter menu opens FilterActivity tagged for the notes screen, and only the row whose
        // product name matches is selected.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        FilterActivity filter = started(main, FilterActivity.class);
        assertEquals("notes", filter.getIntent().getStringExtra("screen"));
        waitFor(() -> filter.recycler.getChildCount() > 1);
        for (int i = 0; i < filter.recycler.getChildCount(); i++) {
            View row = filter.recycler.getChildAt(i);
            if (text(row, R.id.tvProduct).equals("Revista de Domingo"))
                click(row.findViewById(R.id.viewRoot));
        }
        click(filter.btFitrar);
        returnTo(filter);

        // After filtering, both tabs narrow to that product's single edition and page.
        RecyclerView editions = rows(notes, NotesEditionFragment.class, 1);
        assertEquals("Revista de Domingo", text(row(editions, 0), R.id.tvName));
        rows(notes, NotesPageFragment.class, 1);
    }
}
