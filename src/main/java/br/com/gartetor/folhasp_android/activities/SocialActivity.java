package br.com.gartetor.folhasp_android.activities;

/*
 * Extras read (ReaderActivity's menu sets them):
 *   "home_response"  HomeResponse, the edition being read (link, ed, id, title, favorited);
 *   "page"           Page, the page on screen (its pd makes the page link, its thumb the image).
 */

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventSetFavorite;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.networking.callback.ApiFavoriteActionCallback;
import br.com.gartetor.folhasp_android.utils.FacebookUtil;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The reader's share screen: share targets, e-mail, report an error, notes and favorite.
 */
public class SocialActivity extends GartetorBaseActivity {

    ImageButton btNotes, btError, btFacebook, btTwitter, btWhatsApp, btMessenger, btLinkedin, btInstagram, btShareEmail, btFavoritos;
    TextView textView, textView2, textView3, textView4, textView5, textView6, textView9, textView10, tvTitle2, textViewDownload;
    Toolbar toolbar;
    AppBarLayout appbar;
    Guideline guideline3, guideline4;

    HomeResponse homeResponse;
    Page page;
    boolean favorited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        homeResponse = getIntent().getParcelableExtra("home_response");
        page = getIntent().getParcelableExtra("page");
        getSupportActionBar().setTitle(homeResponse.getTitle());
        setFavorite(homeResponse.getFavorited());
    }

    /**
     * The edition's link with the page's pd, as the home screen shares "link&pd=…".
     */
    private String link() {
        return homeResponse.getLink() + "&pd=" + page.pd;
    }

    private void share(String appPackage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, homeResponse.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, link());
        share.setPackage(appPackage);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            SnackbarUtil.showSnackbar(toolbar, getString(R.string.app_nao_instalado), Snackbar.LENGTH_SHORT, R.color.error);
        }
    }

    private void mail(String subject) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, link());
        startActivity(Intent.createChooser(mail, subject));
    }

    public void shareOnFacebook() {
        FacebookUtil.shareFacebookLink(this, homeResponse.getTitle(), page.thumb, link());
    }

    public void shareOnTwitter() {
        share("com.twitter.android");
    }

    public void shareOnWhatsApp() {
        share("com.whatsapp");
    }

    public void shareOnMessenger() {
        share("com.facebook.orca");
    }

    public void shareOnLinkedin() {
        share("com.linkedin.android");
    }

    public void shareOnInstagram() {
        share("com.instagram.android");
    }

    public void shareEmail() {
        mail(homeResponse.getTitle() + " - " + homeResponse.getDateOnTop());
    }

    public void reportError() {
        mail(getString(R.string.reportar_erro) + " - " + homeResponse.getTitle() + " " + homeResponse.getDateOnTop() + " " + page.label);
    }

    /**
     * The notes of this edition's pages.
     */
    public void callNotes() {
        Intent intent = new Intent(this, NotesDetailActivity.class);
        intent.putExtra("ed", homeResponse.getEd());
        intent.putExtra("title", homeResponse.getTitle());
        intent.putExtra("subtitle", homeResponse.getSubtitle());
        startActivity(intent);
    }

    /**
     * Favorites or unfavorites the edition, as the home grid's heart does; EventSetFavorite
     * (carrying the edition id) updates the hearts here and on the home screen.
     */
    public void onViewFavoriteClicked() {
        ApiFavoriteActionCallback callback = new ApiFavoriteActionCallback() {
            @Override
            public void getSuccess() {
                EventBus.getDefault().post(new EventSetFavorite(favorited ? EventSetFavorite.REMOVE : EventSetFavorite.CREATE, homeResponse.getId()));
            }

            @Override
            public void getError(String value) {
                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
            }
        };
        if (favorited)
            mGartetorApp.removeEditionFavorite(homeResponse.getEd(), callback);
        else
            mGartetorApp.createEditionFavorite(homeResponse.getEd(), callback);
    }

    private void setFavorite(boolean favorite) {
        favorited = favorite;
        btFavoritos.setImageResource(favorite ? R.drawable.icfavecircle : R.drawable.ic_fave_circle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The heart here follows the same event as the home screen's.
     */
    @Subscribe
    public void onEvent(EventSetFavorite event) {
        if (event.pageId == homeResponse.getId())
            setFavorite(event.type == EventSetFavorite.CREATE);
    }
}
