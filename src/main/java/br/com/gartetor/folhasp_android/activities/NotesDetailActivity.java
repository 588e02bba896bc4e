package br.com.gartetor.folhasp_android.activities;

import android.view.View;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPageError;
import br.com.gartetor.folhasp_android.events.EventGetAllNotesError;
import br.com.gartetor.folhasp_android.models.DeleteNoteFromPageResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pages of one edition that have notes (extras ed, title, subtitle from EditionItemAdapter).
 * PageItemAdapter.TYPE_DETAIL_NOTES opens the reader at a page and deletes a page's notes.
 */
public class NotesDetailActivity extends ListDetailActivity {

    public NotesDetailActivity() {
        super(R.string.anotacoes, R.string.lists_no_notes, PageItemAdapter.TYPE_DETAIL_NOTES);
    }

    @Override
    void fetch() {
        MyApi.getInstance().getNotesFromIssue(ed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGetAllNotesError error) {
        progress.setVisibility(View.GONE);
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteNoteFromPageResponse response) {
        fetch();
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDeleteNotesFromPageError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
        fetch();
    }
}
