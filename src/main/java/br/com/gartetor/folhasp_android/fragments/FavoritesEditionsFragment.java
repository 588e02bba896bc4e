package br.com.gartetor.folhasp_android.fragments;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.EditionItemAdapter;
import br.com.gartetor.folhasp_android.events.EventLoadFavorites;
import br.com.gartetor.folhasp_android.models.AllFavoritesResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Favorites tab by edition: the editions with favorite pages, fed by FavoritesFragment's
 * EventLoadFavorites. A tap opens FavoritesDetailActivity (EditionItemAdapter.TYPE_FAV).
 */
public class FavoritesEditionsFragment extends ListTabFragment {

    public FavoritesEditionsFragment() {
        super(R.string.lists_favorites_editions_title, R.string.lists_no_favorites, true);
    }

    public static FavoritesEditionsFragment newInstance(String param1, String param2) {
        return new FavoritesEditionsFragment();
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
        showEditions(response.issues, EditionItemAdapter.TYPE_FAV, refreshScreen);
    }
}
