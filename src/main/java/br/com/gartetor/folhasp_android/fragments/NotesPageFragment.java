package br.com.gartetor.folhasp_android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPageError;
import br.com.gartetor.folhasp_android.events.EventLoadNotes;
import br.com.gartetor.folhasp_android.events.EventShowFavoritesLoading;
import br.com.gartetor.folhasp_android.models.AllNotesResponse;
import br.com.gartetor.folhasp_android.models.DeleteNoteFromPageResponse;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notes tab by page, fed by NotesFragment's EventLoadNotes. PageItemAdapter.TYPE_NOTES opens the
 * reader at a page and deletes a page's notes after confirmation; the server's answer to that
 * deletion refetches the notes so both tabs follow.
 */
public class NotesPageFragment extends Fragment {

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

    public static NotesPageFragment newInstance(String param1, String param2) {
        return new NotesPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        title.setText(R.string.lists_notes_pages_title);
        noNotes.setText(R.string.lists_no_notes);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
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

        recycler.setAdapter(new PageItemAdapter(getActivity(), response.notes, PageItemAdapter.TYPE_NOTES));
        noNotes.setVisibility(response.notes.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(response.notes.isEmpty() ? View.GONE : View.VISIBLE);
        if (refreshScreen) {
            mainScroll.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventShowFavoritesLoading event) {
        progress.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteNoteFromPageResponse response) {
        ((NotesFragment) getParentFragment()).callGetNotes();
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDeleteNotesFromPageError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), 0, R.color.error);
        ((NotesFragment) getParentFragment()).callGetNotes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
