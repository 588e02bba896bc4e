package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.models.AppConfig;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import java.io.InputStream;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.keystore.AndroidKeyStoreProvider;
import standin.server.StandInServer;
import standin.server.Subscriber;

/** Stand-in server, a fresh app state, and the app started from MainActivity for the screens' tests. */
public abstract class ScreensTestBase {
    static StandInServer server;
    ActivityController<MainActivity> mainController;
    MainActivity main;

    @Before
    public void startApp() throws Exception {
        if (server == null)
            server = Subscriber.start(0, "ana");
        // What the device does before the app runs: its key store, and the providers it creates.
        AndroidKeyStoreProvider.install();
        if (FirebaseApp.getApps(app()).isEmpty())
            Robolectric.setupContentProvider(FirebaseInitProvider.class, app().getPackageName() + ".firebaseinitprovider");
        StandInServer.pointAppAt(server);
        deviceRetrofit();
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

    /**
     * Retrofit delivers on the main thread only where java.vm.name is "Dalvik", as on a device. It
     * decides once, when its Platform class loads: every test that may load MyApi calls this first.
     */
    public static void deviceRetrofit() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, MyApi.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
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

    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity `from` started last, of that type, built and shown over it (MainActivity is then covered). */
    <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (from == main) cover();
        return launch(type, intent).get();
    }

    /** Hands the result of the activity `to` started for a result back to it, as the system does. */
    static void receive(Activity to, Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The same for MainActivity, which comes back to the front for it. */
    void returnTo(Activity from) {
        mainController.start();
        receive(main, from);
        mainController.resume();
        idle();
    }

    /** Taps a drawer item and returns the login (or logout) screen MainActivity starts for it. */
    WebViewActivity openLogin(int drawerItem) throws Exception {
        click(main.findViewById(drawerItem));
        return started(main, WebViewActivity.class);
    }

    /** Logs in through the login screen MainActivity opens for the drawer item; MainActivity gets its result. */
    void login(int drawerItem, String user, String password) throws Exception {
        WebViewActivity web = openLogin(drawerItem);
        submitLogin(web, user, password);
        returnTo(web);
    }

    /** Sends the login form on the login screen, which then closes with RESULT_OK. */
    static void submitLogin(WebViewActivity web, String user, String password) throws Exception {
        postLogin(user, password);
        pageFinished(web, server.baseUrl() + "login");
        waitFor(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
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
        ReaderActivity reader = launch(ReaderActivity.class, new Intent(app(), ReaderActivity.class).putExtra("home_response", edition)).get();
        waitFor(() -> reader.pages != null);
        return reader;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** What the stand-in server's JSON API answers to the query ("notes?user_id=501"). */
    static String api(String query) {
        try (InputStream in = new URL(server.baseUrl() + "api/v1/" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The user as the app stores a logged-in subscriber, without the login screen. */
    static void activeUser(String userId) {
        GartetorSharedPreferences.getInstance().setStringValue("active_user", "{\"user_id\":\"" + userId + "\",\"subscriber\":\"yes\"}");
    }

    /** Whether a heart shows the favorite drawable. */
    static boolean filled(View heart) {
        return shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId() == R.drawable.icfavecircle;
    }

    /** A list laid out on a tall screen, so that it has its row views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row's delete and confirms in the dialog. */
    static void deleteRow(RecyclerView list, int row) {
        click(row(list, row).findViewById(R.id.tvDelete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
    }
}
