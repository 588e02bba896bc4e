/*
 * Calls MyApi directly and checks the events it posts on the EventBus, so the server's replies are
 * tested as the app receives them, without screens. Before each test the home request made by the
 * app's start must be finished, shown by its reply cached in preferences, and then MainActivity is
 * stopped and an EventRecorder is registered. After each call, events.next(type) returns the next
 * posted event of that type. The tests cover home ordering, notes visible only to their author,
 * and search paging and date bounds.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Index;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.PageNoteItem;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.models.SearchResultItem;
import br.com.gartetor.folhasp_android.models.SearchTextResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: the stand-in server's answers as MyApi delivers them to the app (MainActivity covered). */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest extends ScreensTestBase {
    EventRecorder events;
    MyApi api;

    @Before
    public void listen() throws Exception {
        // The start's own home call is over once HomeFragment has cached its reply.
        waitFor(() -> !GartetorSharedPreferences.getInstance().getStringValue("home").isEmpty());
        cover();
        events = EventRecorder.register();
        api = MyApi.getInstance();
    }

    @Test
    public void homeListsTheNewestEditionFirstWithItsSupplement() throws Exception {
        // The home list is posted as a sticky event, so getStickyEvent must return the same
        // instance; editions come in non-increasing date order, and the newest carries its
        // supplement as first child.
        api.callHome();
        ArrayList<HomeResponse> home = events.next(ArrayList.class);
        assertSame(home, EventBus.getDefault().getStickyEvent(ArrayList.class));
        assertEquals("dm20240303", home.get(0).getEd());
        assertEquals("cc20240303", home.get(0).getChildren().get(0).getEd());
        for (int i = 1; i < home.size(); i++)
            assertTrue(home.get(i - 1).getDate() >= home.get(i).getDate());
    }

    @Test
    public void aNoteIsSeenOnlyByItsAuthor() throws Exception {
        // activeUser writes the logged-in user to preferences, so the note is created and queried
        // as user 501; after switching to 502 the note must be missing from both the spread list
        // and the page's notes.
        activeUser("501");
        api.createNote(1302L, 0.25, 0.75, "Ler depois", "");
        Note note = events.next(Note.class);
        assertEquals(1302, note.pageId);
        api.getNotesFromIssue("dm20240303");
        List<PageNoteItem> spreads = events.next(ArrayList.class);
        assertTrue(spreads.stream().anyMatch(s -> s.first_page_id == 1302L));
        api.getPages("dm20240303");
        PagesResponse pages = events.next(PagesResponse.class);
        // The second page in the list is the one with id 1302, where the note was placed; every
        // index anchor must also point to a page present in the same response.
        assertTrue(pages.pages.get(1).notas.stream().anyMatch(n -> n.id == note.id));
        for (Index index : pages.index)
            assertTrue(pages.pages.stream().anyMatch(p -> p.id == index.anchor.longValue()));

        activeUser("502");
        api.getNotesFromIssue("dm20240303");
        assertTrue(events.next(ArrayList.class).isEmpty());
        api.getPages("dm20240303");
        assertFalse(events.next(PagesResponse.class).pages.get(1).notas.stream().anyMatch(n -> n.id == note.id));
    }

    @Test
    public void searchPagesThroughTheMatches() throws Exception {
        // As SearchResultActivity asks: no limit (5 a page), page numbers from 1.
        api.searchText(null, "de", null, null, null, null, null, 1, null);
        SearchTextResponse first = events.next(SearchTextResponse.class);
        api.searchText(null, "de", null, null, null, null, null, 2, null);
        SearchTextResponse second = events.next(SearchTextResponse.class);
        // Sixteen matches at five a page give four pages (16 / 5 rounded up); the first item has
        // three occurrences, so results come sorted by occurrences, and the first two pages
        // together hold ten distinct page ids, so no page repeats across them.
        assertEquals(16L, (long) first.totalElements);
        assertEquals(4L, (long) first.totalPages);
        assertEquals(5, first.content.size());
        assertEquals(3, (int) first.content.get(0).ocorrencias);
        Set<Long> pages = new HashSet<>();
        for (SearchResultItem item : first.content) pages.add(item.pageId);
        for (SearchResultItem item : second.content) pages.add(item.pageId);
        assertEquals(10, pages.size());

        // Adding a start and end bound to the same term cuts the matches to five.
        api.searchText("01032024", "de", "02032024", null, null, null, null, 1, null);
        assertEquals(5L, (long) events.next(SearchTextResponse.class).totalElements);
    }
}
