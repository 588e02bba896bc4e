package br.com.gartetor.folhasp_android.fragments;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPageError;
import br.com.gartetor.folhasp_android.events.EventLoadNotes;
import br.com.gartetor.folhasp_android.models.AllNotesResponse;
import br.com.gartetor.folhasp_android.models.DeleteNoteFromPageResponse;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notes tab by page, fed by NotesFragment's EventLoadNotes. PageItemAdapter.TYPE_NOTES opens the
 * reader at a page and deletes a page's notes after confirmation; the server's answer to that
 * deletion refetches the notes so both tabs follow.
 */
public class NotesPageFragment extends ListTabFragment {

    public NotesPageFragment() {
        super(R.string.lists_notes_pages_title, R.string.lists_no_notes, false);
    }

    public static NotesPageFragment newInstance(String param1, String param2) {
        return new NotesPageFragment();
    }

    @Override
    void refresh() {
        ((NotesFragment) getParentFragment()).callGetNotes();
    }

    @Override
    void showParentAnswer() {
        if (((NotesFragment) getParentFragment()).allNotesResponse != null) {
            show(((NotesFragment) getParentFragment()).allNotesResponse, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLoadNotes event) {
        show(event.allNotesResponse, event.refreshScreen);
    }

    void show(AllNotesResponse response, boolean refreshScreen) {
        showPages(response.notes, PageItemAdapter.TYPE_NOTES, refreshScreen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteNoteFromPageResponse response) {
        refresh();
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDeleteNotesFromPageError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
        refresh();
    }
}
