/*
 * Displays an edition's pages and keeps their notes in step with the server. onCreate looks up a
 * downloaded copy of the edition in Realm and, when the device has no connection, builds the pages
 * from it; otherwise it asks MyApi and shows the answer or an error. showPages then fills the
 * pager, jumps to the requested page, writes the page label and brings in the menu, which stays
 * empty until pages is set. Note changes take two steps over EventBus: a dialog sends the request
 * and parks the note in newNote, pendingUpdate or pendingDelete, and the server's answer event
 * posts EventAddNote, EventUpdateNote or EventDeleteNote for the pages to apply.
 */
package br.com.gartetor.folhasp_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PagesFragmentAdapter;
import br.com.gartetor.folhasp_android.events.EventAddNote;
import br.com.gartetor.folhasp_android.events.EventCallSelectedPage;
import br.com.gartetor.folhasp_android.events.EventCreateNoteError;
import br.com.gartetor.folhasp_android.events.EventDeleteNote;
import br.com.gartetor.folhasp_android.events.EventDeleteNoteError;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPage;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPage2;
import br.com.gartetor.folhasp_android.events.EventDisplayAddNote;
import br.com.gartetor.folhasp_android.events.EventRemoveAdapterEventBus;
import br.com.gartetor.folhasp_android.events.EventShowNoteDialog;
import br.com.gartetor.folhasp_android.events.EventUpdateNote;
import br.com.gartetor.folhasp_android.events.EventUpdateNoteError;
import br.com.gartetor.folhasp_android.models.DeleteNoteResponse;
import br.com.gartetor.folhasp_android.models.EventDisplayReaderInfos;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.models.UpdateNoteResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.networking.callback.ApiPagesCallback;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.NetworkUtil;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Shows the pages of one edition ("home_response") in a pager, one PageFragment a page, opened at
 * the page id "goToPage". The pages come from the stored downloaded Issue when the device is
 * offline, otherwise from MyApi.getPages. Handles what the pages post: bars, notes, index choice.
 */
public class ReaderActivity extends GartetorBaseActivity {

    // Read by PageFragment.
    public HomeResponse homeResponse;
    /**
     * Null when the edition is not stored as downloaded.
     */
    public Issue downloadedIssue;
    /**
     * Search term from the extras, may be null; a page search runs only when it is set.
     */
    public String keyword;

    Toolbar toolbar;
    TextView bottomTextView;
    ViewPager pager;
    /**
     * Null until showPages runs; the menu and its items depend on it.
     */
    ArrayList<Page> pages;
    PagesResponse pagesResponse;
    boolean isOffline;
    boolean searchPage;
    /**
     * A page id, not a pager position; 0 when the extra is absent.
     */
    long goToPage;
    // The id-0 note PageFragment shows while a new note is written, and the notes whose edit or
    // delete waits for the server's answer.
    Note newNote;
    Note pendingUpdate;
    Note pendingDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        toolbar = findViewById(R.id.toolbar);
        bottomTextView = findViewById(R.id.bottomTextView);
        pager = findViewById(R.id.pager);

        homeResponse = getIntent().getParcelableExtra("home_response");
        goToPage = getIntent().getLongExtra("goToPage", 0);
        searchPage = getIntent().getBooleanExtra("searchPage", false);
        keyword = getIntent().getStringExtra("keyword");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(homeResponse.getDateOnTop());

        Issue issue = realm.where(Issue.class).equalTo("ed", homeResponse.getEd()).equalTo("downloaded", true).findFirst();
        // copyFromRealm detaches the issue, so it stays usable apart from the Realm that was
        // queried.
        downloadedIssue = issue == null ? null : realm.copyFromRealm(issue);
        // Offline only when a download exists and there is no connection: a downloaded edition is
        // still fetched while online, and an edition never downloaded is still requested, and
        // fails, while offline.
        isOffline = downloadedIssue != null && NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED;
        if (isOffline) {
            // The Issue's pages and index are copied into fresh lists for the PagesResponse.
            showPages(new PagesResponse(new ArrayList<>(downloadedIssue.pages), new ArrayList<>(downloadedIssue.index)));
        } else {
            // The callback keeps the answer from MainActivity, which takes a posted PagesResponse
            // as a download.
            MyApi.getInstance().getPages(homeResponse.getEd(), new ApiPagesCallback() {
                @Override
                public void getPages(Response<PagesResponse> response) {
                    // Only a 200 with a body counts; any other code or an empty body shows the
                    // error.
                    if (response.code() == 200 && response.body() != null) {
                        showPages(response.body());
                    } else {
                        showError(R.string.reader_pages_error);
                    }
                }

                @Override
                public void getError(String erro) {
                    showError(R.string.reader_pages_error);
                }
            });
        }
    }

    void showPages(PagesResponse response) {
        pagesResponse = response;
        pages = response.pages;
        pager.setAdapter(new PagesFragmentAdapter(getSupportFragmentManager(), this, pages, searchPage, isOffline));
        // Keeps the bottom label in step with swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageLabel(position);
            }
        });
        // Jumps before the label is written, so the label shows the target page.
        goTo(goToPage);
        showPageLabel(pager.getCurrentItem());
        // Reruns onCreateOptionsMenu, which inflates the menu now that pages is set.
        invalidateOptionsMenu();
        if (searchPage && keyword != null) {
            // Asks for the keyword's hits on the opened page; the page id goes as text.
            MyApi.getInstance().searchPage(GartetorSharedPreferences.getInstance().getConfigLinks().getSearchPageUrl(), String.valueOf(goToPage), keyword, true);
        }
    }

    void goTo(long pageId) {
        // Every page is checked: with no match the pager stays where it is, and with several
        // matches the last one wins.
        for (int i = 0; i < pages.size(); i++) {
            // false skips the scroll animation.
            if (pages.get(i).id == pageId) pager.setCurrentItem(i, false);
        }
    }

    void showPageLabel(int position) {
        // Position is zero-based, so the first of 24 pages passes 1 and 24 with its label.
        bottomTextView.setText(getString(R.string.reader_page, pages.get(position).label, position + 1, pages.size()));
    }

    void showError(int message) {
        SnackbarUtil.showSnackbar(pager, getString(message), Snackbar.LENGTH_LONG, R.color.reader_error);
    }

    /**
     * A new field for each dialog, prefilled with the note's text.
     */
    EditText noteInput(String text) {
        EditText input = new EditText(this);
        input.setId(R.id.noteText);
        input.setHint(R.string.reader_note_hint);
        input.setText(text);
        return input;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu needs the pages, so it appears once they are loaded.
        if (pages != null) getMenuInflater().inflate(R.menu.menu_reader, menu);
        // Returns true even without the items, so the menu stays shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_index) {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("page1", pages.get(pager.getCurrentItem()));
            intent.putExtra("pagesResponse", pagesResponse);
            intent.putExtra("isOffline", isOffline);
            intent.putExtra("ed", homeResponse.getEd());
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_search_edition) {
            startActivity(new Intent(this, SearchTextActivity.class).putExtra("ed", homeResponse.getEd()));
        } else if (item.getItemId() == R.id.action_social) {
            startActivity(new Intent(this, SocialActivity.class).putExtra("home_response", homeResponse).putExtra("page", pages.get(pager.getCurrentItem())));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // Posted before super.onDestroy, so its subscribers hear of it before the activity's own
        // teardown.
        EventBus.getDefault().post(new EventRemoveAdapterEventBus());
        super.onDestroy();
    }

    // ############ EVENT BUS ##############

    /** A tap on the page toggles the bars; PageFragment reads bottomTextView to tell which. */
    @Subscribe
    public void onEvent(EventDisplayReaderInfos event) {
        // Bars hide only on a TOGGLE while the toolbar shows; any other type, or a hidden toolbar,
        // shows both, so the toolbar's state decides for the two bars.
        boolean hide = event.type == EventDisplayReaderInfos.TOGGLE && toolbar.getVisibility() == View.VISIBLE;
        toolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
        bottomTextView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** A long press on empty page space: PageFragment has added an id-0 note there. */
    @Subscribe
    public void onEvent(EventDisplayAddNote event) {
        // Placeholder with id 0 at the tapped point; the boxed event values are narrowed to float
        // and int.
        newNote = new Note(0, event.x.floatValue(), event.y.floatValue(), event.pageId.intValue());
        EditText input = noteInput("");
        // Save sends the text with an empty last argument, and the answer comes back as a Note
        // event; cancelling and dismissing the dialog both drop the placeholder.
        new AlertDialog.Builder(this).setTitle(R.string.reader_new_note).setView(input)
                .setPositiveButton(R.string.reader_save, (dialog, which) ->
                        MyApi.getInstance().createNote(event.pageId, event.x, event.y, input.getText().toString(), ""))
                .setNegativeButton(R.string.reader_cancel, (dialog, which) -> dropNewNote())
                .setOnCancelListener(dialog -> dropNewNote())
                .show();
    }

    void dropNewNote() {
        // Posts a delete for the placeholder so the pages remove it.
        EventBus.getDefault().post(new EventDeleteNote(newNote));
    }

    /** The server holds the new note: it replaces the id-0 one (the delete redraws the pages). */
    @Subscribe
    public void onEvent(Note note) {
        // The server's note is added before the placeholder goes, so the page is never without the
        // note.
        EventBus.getDefault().post(new EventAddNote(note));
        dropNewNote();
    }

    @Subscribe
    public void onEvent(EventShowNoteDialog event) {
        Note note = event.note;
        EditText input = noteInput(note.text);
        new AlertDialog.Builder(this).setTitle(R.string.reader_note).setView(input)
                .setPositiveButton(R.string.reader_save, (dialog, which) -> {
                    // Edits a copy, so the shown note keeps its old text until the server
                    // confirms.
                    pendingUpdate = new Note(note.id, note.x, note.y, note.pageId);
                    pendingUpdate.text = input.getText().toString();
                    // The id and coordinates are widened to the long and double the API takes.
                    MyApi.getInstance().updateNote((long) note.id, (double) note.x, (double) note.y, pendingUpdate.text);
                })
                .setNegativeButton(R.string.reader_delete, (dialog, which) -> {
                    // The shown note itself is kept, so the later EventDeleteNote carries the
                    // object the pages hold.
                    pendingDelete = note;
                    MyApi.getInstance().deleteNote((long) note.id);
                })
                .setNeutralButton(R.string.reader_cancel, null)
                .show();
    }

    /** Also the answer to a move (PageFragment), which has already moved the note itself. */
    @Subscribe
    public void onEvent(UpdateNoteResponse response) {
        // After a move pendingUpdate is null, so nothing is posted; it is cleared either way so
        // the next answer starts fresh.
        if (pendingUpdate != null) EventBus.getDefault().post(new EventUpdateNote(pendingUpdate));
        pendingUpdate = null;
    }

    @Subscribe
    public void onEvent(DeleteNoteResponse response) {
        // The delete is applied only now that the server has it.
        EventBus.getDefault().post(new EventDeleteNote(pendingDelete));
        pendingDelete = null;
    }

    @Subscribe
    public void onEvent(EventCreateNoteError event) {
        // A failed create removes the placeholder as well.
        dropNewNote();
        showError(R.string.reader_note_error);
    }

    @Subscribe
    public void onEvent(EventUpdateNoteError event) {
        // The parked edit is dropped, so the shown note keeps its old text.
        pendingUpdate = null;
        showError(R.string.reader_note_error);
    }

    @Subscribe
    public void onEvent(EventDeleteNoteError event) {
        // The parked delete is dropped, so the note stays on the page.
        pendingDelete = null;
        showError(R.string.reader_note_error);
    }

    /** A page picked in IndexActivity. */
    @Subscribe(sticky = true)
    public void onEvent(EventCallSelectedPage event) {
        // Removed first, since a sticky event would be delivered again to each later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        // Only the first selected id is used.
        goTo(event.idsSelecteds.get(0));
    }

    /** A page's notes deleted on the notes screen: the pages drop them when they take this. */
    @Subscribe(sticky = true)
    public void onEvent(EventDeleteNotesFromPage event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Passed on as a new sticky event, so pages that register later still get it; the original
        // is removed so it is not handled twice.
        EventBus.getDefault().postSticky(new EventDeleteNotesFromPage2(event.page1ID, event.page2ID));
    }
}
