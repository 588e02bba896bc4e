package br.com.gartetor.folhasp_android.fragments;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventLoadFavorites;
import br.com.gartetor.folhasp_android.events.EventRemoveFavoriteError;
import br.com.gartetor.folhasp_android.models.AllFavoritesResponse;
import br.com.gartetor.folhasp_android.models.RemoveFavoriteResponse;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Favorites tab by page, fed by FavoritesFragment's EventLoadFavorites. PageItemAdapter.TYPE_FAV
 * opens the reader at a page and removes a favorite after confirmation; the server's answer to
 * that removal refetches the favorites so both tabs follow.
 */
public class FavoritesPagesFragment extends ListTabFragment {

    public FavoritesPagesFragment() {
        super(R.string.lists_favorites_pages_title, R.string.lists_no_favorites, false);
    }

    public static FavoritesPagesFragment newInstance(String param1, String param2) {
        return new FavoritesPagesFragment();
    }

    @Override
    void refresh() {
        ((FavoritesFragment) getParentFragment()).callGetFavorites();
    }

    @Override
    void showParentAnswer() {
        if (((FavoritesFragment) getParentFragment()).allFavoritesResponse != null) {
            show(((FavoritesFragment) getParentFragment()).allFavoritesResponse, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLoadFavorites event) {
        show(event.allFavoritesResponse, event.refreshScreen);
    }

    void show(AllFavoritesResponse response, boolean refreshScreen) {
        showPages(response.favorites, PageItemAdapter.TYPE_FAV, refreshScreen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveFavoriteResponse response) {
        refresh();
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveFavoriteError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
        refresh();
    }
}
