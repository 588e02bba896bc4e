/*
 * Shows the issues list of a notes response as edition cards, one tab inside NotesFragment's
 * pager. Data arrives on EventLoadNotes posted by the parent, or from showParentAnswer(), which
 * replays the parent's stored response with refreshScreen true.
 */
package br.com.gartetor.folhasp_android.fragments;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.EditionItemAdapter;
import br.com.gartetor.folhasp_android.events.EventLoadNotes;
import br.com.gartetor.folhasp_android.models.AllNotesResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notes tab by edition: the editions with notes, fed by NotesFragment's EventLoadNotes. A tap
 * opens NotesDetailActivity (EditionItemAdapter.TYPE_NOTE).
 */
public class NotesEditionFragment extends ListTabFragment {

    public NotesEditionFragment() {
        super(R.string.lists_notes_editions_title, R.string.lists_no_notes, true);
    }

    public static NotesEditionFragment newInstance(String param1, String param2) {
        return new NotesEditionFragment();
    }

    @Override
    void refresh() {
        ((NotesFragment) getParentFragment()).callGetNotes();
    }

    @Override
    void showParentAnswer() {
        // Null until the parent has received a first response or restored its cache.
        if (((NotesFragment) getParentFragment()).allNotesResponse != null) {
            show(((NotesFragment) getParentFragment()).allNotesResponse, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLoadNotes event) {
        show(event.allNotesResponse, event.refreshScreen);
    }

    void show(AllNotesResponse response, boolean refreshScreen) {
        showEditions(response.issues, EditionItemAdapter.TYPE_NOTE, refreshScreen);
    }
}
