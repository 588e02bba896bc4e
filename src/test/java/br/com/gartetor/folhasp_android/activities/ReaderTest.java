/*
 * Robolectric tests of ReaderActivity and IndexActivity on one edition, each opened with the
 * intent that the home screen's magazine cover starts, plus any extras a test adds. open stores
 * the reader and its controller in fields and waits until the current page's PDF has loaded.
 * pageView and pdf reach that view through the pager adapter, while touch, tap and longPress feed
 * raw MotionEvents to it and advance the main looper so delayed gesture handling runs. Note checks
 * compare three records of the same data: the reader's Page objects, the server's pages JSON
 * parsed with Gson, and the rectangles the PDF view hands to a spy Canvas. With the bars showing,
 * screen points are page points shifted down by bars().
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPage;
import br.com.gartetor.folhasp_android.fragments.IndexPagesFragment;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.PagesResponse;

import com.google.gson.Gson;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reading an edition (pages, index, bars) and the notes on its pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends ScreensTestBase {
    static final String ED = "rd20240303"; // the Sunday magazine: pages 2201-2204, no login needed
    /**
     * Set by open, then used by pageView, pdf, page, bars and markers, so open must run before any
     * of them.
     */
    ActivityController<ReaderActivity> readerController;
    ReaderActivity reader;

    /** What the home's latest-editions cover of the magazine starts. */
    Intent coverIntent() throws Exception {
        // The latest-editions grid fills asynchronously, so the cover is looked up again on each
        // poll until it appears.
        waitFor(() -> magazineCover() != null);
        click(magazineCover());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    View magazineCover() {
        // Returns the thumbnail of the grid row whose series label reads "Número 51", or null
        // while the grid is absent or that row is not laid out.
        RecyclerView grid = main.findViewById(R.id.recycler_last_editions);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++)
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tvSerie)).getText().toString().equals("Número 51"))
                return grid.getChildAt(i).findViewById(R.id.ivThumb);
        return null;
    }

    /** Opens the reader over MainActivity and waits until the current page's PDF is shown. */
    void open(Intent intent) throws Exception {
        cover();
        // The reader runs under its own controller so tests can pause, stop and resume it
        // separately from MainActivity.
        readerController = launch(ReaderActivity.class, intent);
        reader = readerController.get();
        // A non-null pages list means the edition listing has arrived, and the progress view
        // turning GONE means the current page's PDF is shown.
        waitFor(() -> reader.pages != null && pageView().findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    View pageView() {
        return ((androidx.fragment.app.Fragment) reader.pager.getAdapter().instantiateItem(reader.pager, reader.pager.getCurrentItem())).getView();
    }

    View pdf() {
        return pageView().findViewById(R.id.readerPdfView);
    }

    Page page(long id) {
        for (Page p : reader.pages) if (p.id == id) return p;
        return null;
    }

    static Note note(List<Note> notes, String text) {
        for (Note n : notes) if (text.equals(n.text)) return n;
        return null;
    }

    /** The user's notes on a page as the server holds them. */
    static List<Note> serverNotes(String user, long pageId) {
        // Parses the whole edition with that user's notes and returns the page's notas, or null
        // when the page id is not in the edition.
        for (Page p : new Gson().fromJson(api("pages?ed=" + ED + "&notes_user_id=" + user), PagesResponse.class).pages)
            if (p.id == pageId) return p.notas;
        return null;
    }

    /** Screen point of a page point while the bars show (PageFragment adds status bar and toolbar). */
    int bars() {
        // Adds 25 dp for the status bar, rounded up to whole pixels, to the toolbar height; at
        // density 1.5 that is ceil(37.5) = 38 pixels plus the toolbar.
        return (int) Math.ceil(25 * reader.getResources().getDisplayMetrics().density) + reader.toolbar.getLayoutParams().height;
    }

    void touch(int action, long down, float x, float y) {
        // DOWN and UP share one down time, which ties them into a single gesture.
        pdf().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        touch(MotionEvent.ACTION_UP, down, x, y);
        // Half a second of looper time passes after the tap, so delayed tap handling runs before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void longPress(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        // A second of looper time passes between DOWN and UP, longer than the platform long-press
        // timeout, so the view sees a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(MotionEvent.ACTION_UP, down, x, y);
        idle();
    }

    /** The note dialog the reader shows: sets its text and presses a button. */
    static void answerDialog(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null text leaves the field unchanged, for when only the button matters.
        if (text != null) ((EditText) dialog.findViewById(R.id.noteText)).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    /** Where the page draws its note markers. */
    List<Rect> markers() {
        List<Rect> drawn = new ArrayList<>();
        // Only drawBitmap is overridden, so the list collects the destination of every bitmap the
        // view draws, which these tests read as the note markers.
        pdf().draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(dst);
            }
        });
        return drawn;
    }

    @Test
    public void showsTheEditionAtGoToPageAndTogglesBars() throws Exception {
        // A search result, favorite or note page adds the page to open to what a cover starts;
        // a search result also the term, which the page then highlights.
        open(coverIntent().putExtra("goToPage", 2203L).putExtra("searchPage", true).putExtra("keyword", "solar"));

        // goToPage 2203 lands on index 2, the third of four pages, and the label shows it as page
        // 8.
        assertEquals(4, reader.pager.getAdapter().getCount());
        assertEquals(2, reader.pager.getCurrentItem());
        assertEquals("Página 8 (3 de 4)", ((TextView) reader.findViewById(R.id.bottomTextView)).getText().toString());
        List<RectF> boxes = new ArrayList<>();
        Canvas spy = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Only rectangles of colour FFD600 at alpha 127 are counted, which singles out the
                // search highlight from any other drawn rectangle.
                if ((paint.getColor() & 0xFFFFFF) == 0xFFD600 && paint.getAlpha() == 127) boxes.add(new RectF(left, top, right, bottom)); // opacity 2
            }
        };
        // The view is redrawn on each poll until the highlight has been drawn at least once.
        waitFor(() -> { pdf().draw(spy); return !boxes.isEmpty(); });
        // "solar", 9th character of the first line: (168,294)-(248,328) on the server's 800 x 1120 page.
        float w = pdf().getWidth(), h = pdf().getHeight();
        // The server's box is scaled to the view's size, so at a view width of 400 the left edge
        // is 400 * 168 / 800 = 84.
        assertEquals(List.of(new RectF(w * 168 / 800, h * 294 / 1120, w * 248 / 800, h * 328 / 1120)), boxes);
        // A tap on the page, shifted by the bars, hides both bars.
        tap(100, 20 + bars());
        assertEquals(View.GONE, reader.toolbar.getVisibility());
        assertEquals(View.GONE, reader.bottomTextView.getVisibility());
    }

    @Test
    public void indexJumpsToTheChosenPage() throws Exception {
        open(coverIntent());
        shadowOf(reader).clickMenuItem(R.id.action_index);
        // The reader is paused and stopped as if covered by the index, and the intent it started
        // is launched as its own activity.
        readerController.pause().stop();
        IndexActivity index = launch(IndexActivity.class, shadowOf(reader).getNextStartedActivity()).get();
        RecyclerView[] grid = new RecyclerView[1];
        // A one-element array lets the predicate hand the found list out of the lambda.
        waitFor(() -> (grid[0] = indexPages(index)) != null && grid[0].getChildCount() == 3);

        click(grid[0].getChildAt(1).findViewById(R.id.cardThumb2)); // the spread [4, 8]: page 8
        // Picking a page finishes IndexActivity, and the pager's position is checked only after
        // the reader has been started and resumed again.
        assertTrue(index.isFinishing());
        readerController.start().resume();
        idle();
        assertEquals(2, reader.pager.getCurrentItem());
    }

    @Test
    public void indexRowsShowAgainWhatAShorterRowHidAndOfflineLoadTheDownloadedThumbnails() throws Exception {
        // The edition is fetched from the server so its index can be trimmed before being passed
        // as an extra.
        PagesResponse edition = new Gson().fromJson(api("pages?ed=" + ED), PagesResponse.class);
        edition.index.remove(3); // sections [Capa, 4] and [8]; pages [Capa], [4, 8], [12]
        for (String orientation : new String[] {"+port", "+land"}) {
            // Each orientation can inflate different row layouts, so the checks run for both.
            RuntimeEnvironment.setQualifiers(orientation);
            IndexActivity index = launch(IndexActivity.class, new Intent(app(), IndexActivity.class).putExtra("page1", edition.pages.get(0))
                    .putExtra("pagesResponse", edition).putExtra("isOffline", true).putExtra("ed", ED)).get();
            List<RecyclerView> lists = new ArrayList<>();
            // The wait ends once both index fragments, the sections and the pages, have their
            // lists.
            waitFor(() -> {
                lists.clear();
                for (androidx.fragment.app.Fragment f : index.getSupportFragmentManager().getFragments())
                    if (f.getView() != null) lists.add(f.getView().findViewById(R.id.recycler));
                return lists.size() == 2;
            });
            for (RecyclerView list : lists) {
                RecyclerView.Adapter adapter = list.getAdapter();
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
                // The last row holds one entry and the next-to-last holds two; binding them into
                // the same holder in that order means any view the shorter row hid must show
                // again.
                adapter.onBindViewHolder(holder, adapter.getItemCount() - 1); // one page or section
                adapter.onBindViewHolder(holder, adapter.getItemCount() - 2); // two
                for (int id : new int[] {R.id.ivCover, R.id.cardThumb1, R.id.cardThumb2, R.id.cardThumb3, R.id.tvIndexTitle1, R.id.tvIndexTitle2, R.id.tvTitleTime, R.id.tvTitlleList1}) {
                    View v = holder.itemView.findViewById(id);
                    assertTrue(orientation + " " + adapter, v == null || v.getVisibility() == View.VISIBLE);
                }
                for (int id : new int[] {R.id.ivThumb, R.id.ivThumb1, R.id.ivThumb2, R.id.ivThumb3}) {
                    View v = holder.itemView.findViewById(id);
                    if (v == null) continue;
                    // Glide keeps its request on the view under this tag; its private model field,
                    // read by reflection, is what the image loads from, and a File means a
                    // downloaded copy rather than a URL.
                    Object request = v.getTag(R.id.glide_custom_view_target_tag);
                    Field model = request.getClass().getDeclaredField("model");
                    model.setAccessible(true);
                    assertTrue(orientation + " " + adapter, model.get(request) instanceof File);
                }
            }
        }
    }

    static RecyclerView indexPages(IndexActivity index) {
        for (androidx.fragment.app.Fragment f : index.getSupportFragmentManager().getFragments())
            if (f instanceof IndexPagesFragment && f.getView() != null) return f.getView().findViewById(R.id.recycler);
        return null;
    }

    @Test
    public void longPressAddsANoteTheServerHoldsAndThePageDraws() throws Exception {
        activeUser("501");
        open(coverIntent());

        // The note is created where the press lands, and its marker is drawn as an 80-pixel square
        // from there, (200, 300) to (280, 380).
        longPress(200, 300);
        answerDialog("Ler com calma", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> note(page(2201).notas, "Ler com calma") != null);

        Note mine = note(page(2201).notas, "Ler com calma");
        // A non-zero id shows the reader replaced its local note with the server's record.
        assertTrue(mine.id != 0);
        for (Note n : page(2201).notas) assertTrue(n.id != 0); // the id-0 stand-in is gone
        assertEquals(mine.id, note(serverNotes("501", 2201), "Ler com calma").id);
        assertTrue(markers().contains(new Rect(200, 300, 280, 380)));
    }

    @Test
    public void aNoteIsEditedMovedAndDeleted() throws Exception {
        activeUser("502");
        createNote("502", 2202, 100, 150, "Primeira");
        open(coverIntent().putExtra("goToPage", 2202L));

        // A tap at (130, 180) below the bars falls inside the marker drawn from (100, 150), so it
        // opens the edit dialog. Confirming changes the text, not the count, so the server still
        // holds one note.
        tap(130, 180 + bars());
        answerDialog("Revista", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> note(page(2202).notas, "Revista") != null);
        assertEquals(1, serverNotes("502", 2202).size());
        assertEquals("Revista", serverNotes("502", 2202).get(0).text);

        // A long press on the marker starts move mode and shows the auxiliary toolbar; the next
        // tap, with no bars offset, becomes the note's new position, (300, 400) on the server.
        longPress(130, 180 + bars());
        View aux = reader.findViewById(R.id.toolbarAux);
        assertEquals(View.VISIBLE, aux.getVisibility());
        tap(300, 400);
        waitFor(() -> serverNotes("502", 2202).get(0).x == 300);
        assertEquals(400, serverNotes("502", 2202).get(0).y, 0);
        click(reader.findViewById(R.id.movemarker_confirm));
        assertEquals(View.GONE, aux.getVisibility());

        // The moved marker now starts at (300, 400), so a tap at (330, 430) below the bars hits
        // it, and the negative button deletes the note.
        tap(330, 430 + bars());
        answerDialog(null, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> page(2202).notas.isEmpty());
        assertTrue(serverNotes("502", 2202).isEmpty());
        assertTrue(markers().isEmpty());
    }

    @Test
    public void atZoomTwoANoteIsHitMovedAndAddedWhereItIsDrawn() throws Exception {
        activeUser("502");
        createNote("502", 2203, 100, 150, "Ampliada");
        open(coverIntent().putExtra("goToPage", 2203L));
        Field zoom = pdf().getClass().getDeclaredField("zoom");
        zoom.setAccessible(true);
        zoom.set(pdf(), 2f); // a pinch; the stand-in view does not zoom by itself

        longPress(250, 350 + bars()); // the marker is drawn at (200,300)-(360,460)
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toolbarAux).getVisibility());
        // In move mode the tap at (300, 400) divided by zoom 2 gives the page point (150, 200) the
        // server stores. Redrawn at zoom 2, the marker spans 80 * 2 = 160 pixels, from (300, 400)
        // to (460, 560).
        tap(300, 400);
        waitFor(() -> serverNotes("502", 2203).get(0).x != 100);
        assertEquals(150, serverNotes("502", 2203).get(0).x, 0);
        assertEquals(200, serverNotes("502", 2203).get(0).y, 0);
        assertEquals(List.of(new Rect(300, 400, 460, 560)), markers());
        click(reader.findViewById(R.id.movemarker_confirm));

        // A long press at (600, 700) at zoom 2 stores the new note at x = 300, half the screen
        // coordinate.
        longPress(600, 700);
        answerDialog("Nova", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> note(serverNotes("502", 2203), "Nova") != null);
        assertEquals(300, note(serverNotes("502", 2203), "Nova").x, 0);
    }

    @Test
    public void notesDeletedElsewhereLeaveThePageWhenTheReaderComesBack() throws Exception {
        activeUser("501");
        createNote("501", 2204, 50, 50, "Apagar depois");
        open(coverIntent().putExtra("goToPage", 2204L));
        // The reader is stopped before the sticky post, so it only receives the event once it
        // starts again.
        readerController.pause().stop();
        // What the notes screen posts after deleting the page's notes.
        EventBus.getDefault().postSticky(new EventDeleteNotesFromPage(2204, 0));
        readerController.start().resume();
        idle();
        assertTrue(page(2204).notas.isEmpty());
    }

    static void createNote(String user, long pageId, int x, int y, String text) throws Exception {
        // Posts a form-encoded note straight to the server's API, not through the app, so the
        // reader can only learn of it by loading from the server; only the text is URL-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/notes/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("user_id=" + user + "&page_id=" + pageId + "&x=" + x + "&y=" + y + "&text=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
