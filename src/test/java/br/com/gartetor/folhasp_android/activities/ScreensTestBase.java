package br.com.gartetor.folhasp_android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.models.AppConfig;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.keystore.AndroidKeyStoreProvider;
import standin.server.StandInServer;

/** Stand-in server, a fresh app state, and the app started from MainActivity for the screens' tests. */
public abstract class ScreensTestBase {
    static StandInServer server;
    ActivityController<MainActivity> mainController;
    MainActivity main;

    @Before
    public void startApp() throws Exception {
        if (server == null)
            server = StandInServer.start();
        // What the device does before the app runs: its key store, and the providers it creates.
        AndroidKeyStoreProvider.install();
        if (FirebaseApp.getApps(app()).isEmpty())
            Robolectric.setupContentProvider(FirebaseInitProvider.class, app().getPackageName() + ".firebaseinitprovider");
        StandInServer.pointAppAt(server);
        // Retrofit delivers on the main thread only where java.vm.name is "Dalvik", as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, MyApi.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
        Field instance = MyApi.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, new MyApi());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        AppConfig.initializeConfig(); // what GartetorApp.onCreate stored (the files' IV)
        RuntimeEnvironment.getApplication().getSharedPreferences("gartetor_preferences", 0).edit().clear().commit();
        CookieManager.getInstance().removeAllCookie();
        // Installing the app grants it INTERNET; Robolectric grants nothing by itself.
        shadowOf(app()).grantPermissions(android.Manifest.permission.INTERNET);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        waitFor(() -> !app().getSharedPreferences("gartetor_preferences", 0).getString("config_links", "").isEmpty());
    }

    static GartetorApp app() {
        return (GartetorApp) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper (delayed tasks too) until the condition holds, for at most 30 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Stops MainActivity, as the system does when another activity covers it. */
    void cover() {
        mainController.pause().stop();
    }

    /** The activity MainActivity (or another) started last, built and shown. */
    static <T extends android.app.Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The browser's part of the login form: posts it and keeps the cookies the page sets. */
    static void postLogin(String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("user=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet())
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()))
                for (String cookie : header.getValue()) CookieManager.getInstance().setCookie(server.baseUrl(), cookie);
    }

    /** The WebView reports the page the browser reached. */
    static void pageFinished(WebViewActivity activity, String url) {
        WebView webView = activity.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** Whether some TextView under root shows the text (a snackbar's message, for one). */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The reader on an edition, as the home screen opens it, with its pages loaded. */
    static ReaderActivity reader(String ed, int id) throws InterruptedException {
        HomeResponse edition = new HomeResponse();
        edition.setEd(ed);
        edition.setId(id);
        edition.setTitle("Diário da Manhã");
        edition.setDateOnTop("01/03/2024");
        edition.setLink(server.baseUrl() + "site/edition?ed=" + ed);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                new Intent(app(), ReaderActivity.class).putExtra("home_response", edition)).setup().get();
        waitFor(() -> reader.pages != null);
        return reader;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
