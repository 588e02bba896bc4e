package br.com.gartetor.folhasp_android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.EditionItemAdapter;
import br.com.gartetor.folhasp_android.events.EventLoadNotes;
import br.com.gartetor.folhasp_android.events.EventShowFavoritesLoading;
import br.com.gartetor.folhasp_android.models.AllNotesResponse;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.IssueNoteItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notes tab by edition: the editions with notes, fed by NotesFragment's EventLoadNotes. A tap
 * opens NotesDetailActivity (EditionItemAdapter.TYPE_NOTE).
 */
public class NotesEditionFragment extends Fragment {

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.mainScroll)
    NestedScrollView mainScroll;
    @BindView(R.id.no_notes)
    TextView noNotes;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.title)
    TextView title;
    Unbinder unbinder;

    public static NotesEditionFragment newInstance(String param1, String param2) {
        return new NotesEditionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        title.setText(R.string.lists_notes_editions_title);
        noNotes.setText(R.string.lists_no_notes);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((NotesFragment) getParentFragment()).callGetNotes();
            }
        });
        // The parent's answer can come before the pager creates this tab.
        if (((NotesFragment) getParentFragment()).allNotesResponse != null) {
            show(((NotesFragment) getParentFragment()).allNotesResponse, true);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLoadNotes event) {
        show(event.allNotesResponse, event.refreshScreen);
    }

    void show(AllNotesResponse response, boolean refreshScreen) {
        progress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        ArrayList<HomeResponse> editions = new ArrayList<>();
        for (IssueNoteItem item : response.issues) {
            HomeResponse h = new HomeResponse();
            h.setId(item.issueId);
            h.setEd(item.issueEd);
            h.setDateOnTop(item.dateOnTop);
            h.setTitle(item.title);
            h.setSubtitle(item.subtitle);
            h.setThumb(item.thumb);
            h.setIssueCount(item.issue_count);
            editions.add(h);
        }
        recycler.setAdapter(new EditionItemAdapter(getActivity(), editions, EditionItemAdapter.TYPE_NOTE));
        noNotes.setVisibility(editions.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(editions.isEmpty() ? View.GONE : View.VISIBLE);
        if (refreshScreen) {
            mainScroll.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventShowFavoritesLoading event) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
