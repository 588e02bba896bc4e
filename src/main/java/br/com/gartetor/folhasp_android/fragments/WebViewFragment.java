package br.com.gartetor.folhasp_android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.MainActivity;
import br.com.gartetor.folhasp_android.events.EventCallLogin;
import br.com.gartetor.folhasp_android.events.EventLogout;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the page given to newInstance in a WebView. Navigations to known login, logout and account
 * links are turned into EventBus events or analytics screen views.
 */
public class WebViewFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * This fixed user agent replaces the WebView default on every request.
     */
    private final String USER_AGENT = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19";

    Unbinder unbinder;

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progress)
    ProgressBar progress;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url (String) url do site
     * @return A new instance of fragment WebViewFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sobre, container, false);

        unbinder = ButterKnife.bind(this,view);

        // May be null. In that case no URL is matched and pages simply load.
        final ConfigLinks config = GartetorSharedPreferences.getInstance().getConfigLinks();

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(config!=null && url.contains("https://login.newspaper.example/login")){
                    Log.d("URL_LOGIN","interceptado");
                    EventBus.getDefault().post(new EventCallLogin());
                }
                // When config is present, each link object must be non-null, or this throws.
                if(config!=null && url.contains(config.getLogoutLink().getValue())){
                    Log.d("URL_LOGOUT","interceptado");
                    EventBus.getDefault().post(new EventLogout());
                }
                if(config!=null && url.contains(config.getProfileEditLink().getValue())){
                    //Recuperando tracker com metodo proprio
                    Tracker t = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
                    //Configurando tracker para a pagina corrente
                    t.setScreenName("Editar Perfil");
                    //Enviando visualizacao de tela para a google
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                }
                if(config!=null && url.contains(config.getAssinaturaLink().getValue())){
                    //Recuperando tracker com metodo proprio
                    Tracker t = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
                    //Configurando tracker para a pagina corrente
                    t.setScreenName("Assinatura");
                    //Enviando visualizacao de tela para a google
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                }
                if(config!=null && url.contains(config.getPasswordLink().getValue())){
                    //Recuperando tracker com metodo proprio
                    Tracker t = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
                    //Configurando tracker para a pagina corrente
                    t.setScreenName("Senha e conta");
                    //Enviando visualizacao de tela para a google
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                }
                if(config!=null && url.contains(config.getNewsletterLink().getValue())){
                    //Recuperando tracker com metodo proprio
                    Tracker t = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
                    //Configurando tracker para a pagina corrente
                    t.setScreenName("Newsletter");
                    //Enviando visualizacao de tela para a google
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                }

                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                webView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.progress).setVisibility(View.GONE);
            }
        });


        // JavaScript and DOM storage are on for the site's scripts. Compatibility mode lets some
        // http resources load inside https pages.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webview.getSettings().setUserAgentString(USER_AGENT);

        // With no url, nothing is loaded and the progress bar stays visible.
        if(mParam1!=null && !mParam1.isEmpty()) {
            webview.loadUrl(mParam1);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
