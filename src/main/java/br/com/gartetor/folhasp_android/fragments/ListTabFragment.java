/*
 * An abstract list tab that inflates one shared layout, binds its views and hands loading to
 * subclasses: refresh asks for new data and showParentAnswer replays data that arrived before the
 * view existed. Subclasses turn bus events or parent answers into showEditions or showPages. Those
 * hide the loading indicators, wrap the items in an adapter and pass it to showList, which toggles
 * the empty message. The fragment listens on EventBus only between onStart and onStop.
 */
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.EditionItemAdapter;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventShowFavoritesLoading;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.IssueNoteItem;
import br.com.gartetor.folhasp_android.models.PageNoteItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab of the notes or favorites screen (fragment_list_tab): editions in a two-column grid or
 * pages in a list, pull to refresh, and the progress bar that EventShowFavoritesLoading shows.
 * Subclasses subscribe to their own events, since EventBus also registers inherited subscribers.
 */
public abstract class ListTabFragment extends Fragment {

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

    /**
     * String resource ids for the header and the empty message, fixed per subclass through its
     * no-argument constructor.
     */
    private final int titleRes;
    private final int emptyRes;
    private final boolean byEdition;

    /**
     * Package-private, so only subclasses in this package call it, and each supplies the public
     * no-argument constructor the fragment system needs.
     */
    ListTabFragment(int titleRes, int emptyRes, boolean byEdition) {
        this.titleRes = titleRes;
        this.emptyRes = emptyRes;
        this.byEdition = byEdition;
    }

    /** Asks the parent fragment to fetch the list again. */
    abstract void refresh();

    /** Shows the parent's last answer, if any. */
    abstract void showParentAnswer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        title.setText(titleRes);
        noNotes.setText(emptyRes);
        // With byEdition, editions fill a two-column grid; pages use a single-column list.
        recycler.setLayoutManager(byEdition ? new GridLayoutManager(getActivity(), 2) : new LinearLayoutManager(getActivity()));
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The parent's answer can come before the pager creates this tab.
        showParentAnswer();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when an object registers twice, so the check keeps a repeated onStart
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Handlers stop before the view is torn down, so no event touches views that onDestroyView
        // later nulls.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    void showEditions(ArrayList<IssueNoteItem> issues, int adapterType, boolean refreshScreen) {
        // Covers both the first load and a pull to refresh, whichever indicator is showing.
        progress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        // EditionItemAdapter takes HomeResponse rows, so each IssueNoteItem is copied field by
        // field; an empty issues list yields an empty list and the empty message.
        ArrayList<HomeResponse> editions = new ArrayList<>();
        for (IssueNoteItem item : issues) {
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
        showList(new EditionItemAdapter(getActivity(), editions, adapterType), editions.isEmpty(), refreshScreen);
    }

    void showPages(ArrayList<PageNoteItem> pages, int adapterType, boolean refreshScreen) {
        progress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        showList(new PageItemAdapter(getActivity(), pages, adapterType), pages.isEmpty(), refreshScreen);
    }

    private void showList(RecyclerView.Adapter<?> adapter, boolean empty, boolean refreshScreen) {
        // A new adapter replaces the old one each time rather than updating it.
        recycler.setAdapter(adapter);
        noNotes.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        // When the parent's stored answer is replayed, refreshScreen is true, so the view scrolls
        // back to the top; routine reloads can keep the scroll position.
        if (refreshScreen) {
            mainScroll.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventShowFavoritesLoading event) {
        // Stays visible until the next showEditions or showPages hides it.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; by now onStop has already unregistered the bus handlers
        // that use them.
        unbinder.unbind();
    }
}
