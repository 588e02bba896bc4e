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
import br.com.gartetor.folhasp_android.events.EventLoadFavorites;
import br.com.gartetor.folhasp_android.events.EventRemoveFavoriteError;
import br.com.gartetor.folhasp_android.events.EventShowFavoritesLoading;
import br.com.gartetor.folhasp_android.models.AllFavoritesResponse;
import br.com.gartetor.folhasp_android.models.RemoveFavoriteResponse;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Favorites tab by page, fed by FavoritesFragment's EventLoadFavorites. PageItemAdapter.TYPE_FAV
 * opens the reader at a page and removes a favorite after confirmation; the server's answer to
 * that removal refetches the favorites so both tabs follow.
 */
public class FavoritesPagesFragment extends Fragment {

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

    public static FavoritesPagesFragment newInstance(String param1, String param2) {
        return new FavoritesPagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        title.setText(R.string.lists_favorites_pages_title);
        noNotes.setText(R.string.lists_no_favorites);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((FavoritesFragment) getParentFragment()).callGetFavorites();
            }
        });
        // The parent's answer can come before the pager creates this tab.
        if (((FavoritesFragment) getParentFragment()).allFavoritesResponse != null) {
            show(((FavoritesFragment) getParentFragment()).allFavoritesResponse, true);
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
    public void onEvent(EventLoadFavorites event) {
        show(event.allFavoritesResponse, event.refreshScreen);
    }

    void show(AllFavoritesResponse response, boolean refreshScreen) {
        progress.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        recycler.setAdapter(new PageItemAdapter(getActivity(), response.favorites, PageItemAdapter.TYPE_FAV));
        noNotes.setVisibility(response.favorites.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(response.favorites.isEmpty() ? View.GONE : View.VISIBLE);
        if (refreshScreen) {
            mainScroll.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventShowFavoritesLoading event) {
        progress.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveFavoriteResponse response) {
        ((FavoritesFragment) getParentFragment()).callGetFavorites();
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveFavoriteError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), 0, R.color.error);
        ((FavoritesFragment) getParentFragment()).callGetFavorites();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
