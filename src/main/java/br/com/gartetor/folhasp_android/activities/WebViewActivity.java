package br.com.gartetor.folhasp_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventLoginError;
import br.com.gartetor.folhasp_android.models.LoginResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login and logout pages. Extras: "title", "type" ("login" or "logout"), "url", and the caller's
 * "home_response", "isDownload", "isFav", "isNotes", "isOpenDownload", "isConfiguration", all
 * handed back with RESULT_OK. Backing out gives RESULT_CANCELED.
 */
public class WebViewActivity extends GartetorBaseActivity {

    WebView webView;

    /**
     * The session keys the login page set, Base64-encoded as they are stored.
     */
    String key1, key2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if ("logout".equals(getIntent().getStringExtra("type"))) {
                    finishOk();
                    return;
                }
                // The login form is still showing until the page has set both session cookies.
                String cookies = CookieManager.getInstance().getCookie(url);
                String value1 = cookie(cookies, "FOLHA_KEY_1"), value2 = cookie(cookies, "FOLHA_KEY_2");
                if (value1 == null || value2 == null)
                    return;
                key1 = Base64.encodeToString(value1.getBytes(), Base64.NO_WRAP);
                key2 = Base64.encodeToString(value2.getBytes(), Base64.NO_WRAP);
                MyApi.getInstance().isLogged("FOLHA_KEY_2=" + key2);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private static String cookie(String cookies, String name) {
        if (cookies == null)
            return null;
        for (String pair : cookies.split(";\\s*")) {
            if (pair.startsWith(name + "="))
                return pair.substring(name.length() + 1);
        }
        return null;
    }

    private void finishOk() {
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }

    /**
     * The session check of the keys the login page set: a subscriber is stored and the keys are
     * kept; anyone else stays logged out and gets the login form again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginResponse response) {
        if (key1 == null)
            return;
        if (MainActivity.storeUser(this, response)) {
            GartetorSharedPreferences.getInstance().setStringValue("FOLHA_KEY_1", key1);
            GartetorSharedPreferences.getInstance().setStringValue("FOLHA_KEY_2", key2);
            mGartetorApp.storeCookie(key1, key2);
            finishOk();
        } else {
            key1 = key2 = null;
            mGartetorApp.removeCookies();
            SnackbarUtil.showSnackbar(webView, getString(R.string.login_sem_acesso), Snackbar.LENGTH_LONG, R.color.error);
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLoginError error) {
        SnackbarUtil.showSnackbar(webView, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
