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
import br.com.gartetor.folhasp_android.models.PageNoteItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pages of one edition that have notes or favorites (activity_list_detail; extras ed, title,
 * subtitle from EditionItemAdapter). Subclasses fetch them and subscribe to their own events,
 * since EventBus also registers inherited subscribers.
 */
public abstract class ListDetailActivity extends GartetorBaseActivity {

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

    private final int titleRes;
    private final int emptyRes;
    private final int adapterType;

    ListDetailActivity(int titleRes, int emptyRes, int adapterType) {
        this.titleRes = titleRes;
        this.emptyRes = emptyRes;
        this.adapterType = adapterType;
    }

    /** Asks the server for the edition's pages, which come back as an ArrayList of PageNoteItem. */
    abstract void fetch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ed = getIntent().getStringExtra("ed");
        title.setText(getIntent().getStringExtra("title"));
        subtitle.setText(getIntent().getStringExtra("subtitle"));
        noNotes.setText(emptyRes);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so pages changed in the reader show on return.
        fetch();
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
        recycler.setAdapter(new PageItemAdapter(this, pages, adapterType));
        noNotes.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
