package br.com.gartetor.folhasp_android.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPageError;
import br.com.gartetor.folhasp_android.events.EventGetAllNotesError;
import br.com.gartetor.folhasp_android.models.DeleteNoteFromPageResponse;
import br.com.gartetor.folhasp_android.models.PageNoteItem;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pages of one edition that have notes (extras ed, title, subtitle from EditionItemAdapter).
 * PageItemAdapter.TYPE_DETAIL_NOTES opens the reader at a page and deletes a page's notes.
 */
public class NotesDetailActivity extends GartetorBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.no_notes)
    TextView noNotes;

    public String ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.anotacoes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ed = getIntent().getStringExtra("ed");
        title.setText(getIntent().getStringExtra("title"));
        subtitle.setText(getIntent().getStringExtra("subtitle"));
        noNotes.setText(R.string.lists_no_notes);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so notes changed in the reader show on return.
        MyApi.getInstance().getNotesFromIssue(ed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<PageNoteItem> pages) {
        progress.setVisibility(View.GONE);
        recycler.setAdapter(new PageItemAdapter(this, pages, PageItemAdapter.TYPE_DETAIL_NOTES));
        noNotes.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGetAllNotesError error) {
        progress.setVisibility(View.GONE);
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), 0, R.color.error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteNoteFromPageResponse response) {
        MyApi.getInstance().getNotesFromIssue(ed);
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDeleteNotesFromPageError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), 0, R.color.error);
        MyApi.getInstance().getNotesFromIssue(ed);
    }
}
