package br.com.gartetor.folhasp_android.activities;

import android.view.View;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.PageItemAdapter;
import br.com.gartetor.folhasp_android.events.EventMyFavoritesError;
import br.com.gartetor.folhasp_android.events.EventRemoveFavoriteError;
import br.com.gartetor.folhasp_android.models.RemoveFavoriteResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The favorite pages of one edition (extras ed, title, subtitle from EditionItemAdapter).
 * PageItemAdapter.TYPE_DETAIL_FAV opens the reader at a page and removes a favorite.
 */
public class FavoritesDetailActivity extends ListDetailActivity {

    public FavoritesDetailActivity() {
        super(R.string.favoritos_up, R.string.lists_no_favorites, PageItemAdapter.TYPE_DETAIL_FAV);
    }

    @Override
    void fetch() {
        MyApi.getInstance().getFavsFromIssue(ed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMyFavoritesError error) {
        progress.setVisibility(View.GONE);
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveFavoriteResponse response) {
        fetch();
    }

    /**
     * The adapter drops the row before the server answers, so a failure refetches to bring it back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRemoveFavoriteError error) {
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
        fetch();
    }
}
