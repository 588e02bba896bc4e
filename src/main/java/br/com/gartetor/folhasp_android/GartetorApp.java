/*
 * Application subclass that sets up process-wide services once and provides helpers used across
 * the app. onCreate sets up the Facebook SDK, the default Realm configuration with its schema
 * version and migration, the stored app config and a default font interceptor, and stores the
 * context that getAppContext returns. Automatic downloads go from callAutomaticDownload, which
 * fetches pages, to download, which stores an Issue row and starts DownloadService;
 * EventDownloadFinished then triggers clearAutomaticDownload to prune tagged editions. The cookie,
 * favorite and access helpers rely on GartetorSharedPreferences and MyApi.
 */
package br.com.gartetor.folhasp_android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.multidex.MultiDex;

import br.com.gartetor.folhasp_android.config.Config;
import br.com.gartetor.folhasp_android.events.EventDownloadFinished;
import br.com.gartetor.folhasp_android.models.AppConfig;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.models.UserConfiguration;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.networking.callback.ApiFavoriteActionCallback;
import br.com.gartetor.folhasp_android.networking.callback.ApiPagesCallback;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.DownloadService;
import br.com.gartetor.folhasp_android.utils.MyRealmMigration;
import br.com.gartetor.folhasp_android.utils.NetworkUtil;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class GartetorApp extends Application {

    // O REALM_VERSION tem que ser atualizado sempre que novas alterações nas
    // Models do banco forem commitadas.
    public static final int REALM_VERSION = 5;
    /**
     * Read from GartetorSharedPreferences once in onCreate, after AppConfig.initializeConfig;
     * nothing in this class refreshes it later.
     */
    public Config mAppConfig;
    /**
     * When true, download posts a waiting notification for a newly stored edition; this class only
     * reads the flag.
     */
    public boolean inDownload = false;
    /**
     * Property ID passed to newTracker in getDefaultTracker.
     */
    public static final String PROPERTY_ID = "UA-97689914-55";
    private Tracker mTracker;
    /**
     * Static so getAppContext works without an instance; it stays null until onCreate runs.
     */
    private static Context mAppContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes from secondary dex files can load when the
        // initialization code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HashMap<String, String> map = new HashMap<>();
        map.put("cs_ucfr", "1");
        // Captured first so getAppContext returns a value for anything that runs after this point.
        mAppContext = getApplicationContext();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Realm.init must come before building the configuration and before any getDefaultInstance
        // call.
        Realm.init(this);
        // Opening a file with an older schema version runs MyRealmMigration, which is why
        // REALM_VERSION must change with the models. Queries and writes on the UI thread are
        // allowed because onEvent runs clearAutomaticDownload on the main thread.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(REALM_VERSION)
                .migration(new MyRealmMigration())
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();
        // Every getDefaultInstance call in this class uses this configuration.
        Realm.setDefaultConfiguration(realmConfiguration);
        // Opens the file once at startup, so any needed migration runs here rather than on the
        // first later access.
        Realm.getInstance(realmConfiguration);
        AppConfig.initializeConfig();
        mAppConfig = GartetorSharedPreferences.getInstance().getAppConfig();
        printHashKey();
        // Inflated text views use the given font by default, unless a view's fontPath attribute
        // names another one.
        ViewPump.init(ViewPump.builder().addInterceptor(
                new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Folha_Grafico-Medium.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                )
        ).build());

    }

    /**
     * Returns the MD5 digest of the string's bytes, in the platform default charset, as 32
     * lowercase hex characters, or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes ff; byte 10 gives
                // a, which the loop below pads to 0a.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the installed package's versionName, or an empty string if the package lookup fails.
     */
    public String getAppVersion() {
        String appVersion = "";
        String packageName = getPackageName();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }

    /**
     * The startsWith check is case-sensitive and avoids repeating the manufacturer: manufacturer
     * acme with model X1 gives Acme X1, while model acme X1 gives Acme X1 without prefixing
     * anything.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input returns
     * an empty string.
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    /**
     * Creates the tracker on the first call, with exception reporting on, and returns that same
     * object afterward; synchronized so two first calls at once cannot both create one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            mTracker = analytics.newTracker(PROPERTY_ID);
            mTracker.enableExceptionReporting(true);
        }


        return mTracker;
    }

    /**
     * For each signature of the installed package, logs a Base64 SHA digest under the tag hash;
     * any exception is caught, and nothing is logged for it.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("hash", "printHashKey() Hash Key: " + new String(android.util.Base64.encode(md.digest(), android.util.Base64.DEFAULT)));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks for a collection; the runtime may ignore the request.
        Runtime.getRuntime().gc();
    }

    /**
     * Realiza a adição dos cookies no Manager do App
     */
    public void storeCookie(String folhaKey1, String folhaKey2) {
        // Domains come from the dominios string array; when it is empty, existing cookies are left
        // untouched.
        String[] allDominios = this.getResources().getStringArray(R.array.dominios);
        if (allDominios.length == 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All existing cookies are cleared before the new pair is set, so keys from an earlier
        // session do not remain.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        for (int i = 0; i < allDominios.length; i++) {
            String dominio = allDominios[i];
            if (!dominio.isEmpty()) {
                String fk1 = null;
                String fk2 = null;

                try {
                    // Both keys arrive Base64 encoded and are decoded to UTF-8 text again for each
                    // non-empty domain entry.
                    byte[] data = Base64.decode(folhaKey1, Base64.DEFAULT);
                    fk1 = new String(data, "UTF-8");
                    data = Base64.decode(folhaKey2, Base64.DEFAULT);
                    fk2 = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (fk1 == null || fk2 == null) {
                    continue;
                }
                // Path / makes the cookie apply to every path on that domain; each listed domain
                // gets both FOLHA_KEY_1 and FOLHA_KEY_2.
                String aux = "FOLHA_KEY_1=" + fk1 + "; path=/";
                cookieManager.setCookie(dominio, aux);
                Log.d("COOKIES", "Setting Cookie: FOLHA_KEY_1");

                aux = "FOLHA_KEY_2=" + fk2 + "; path=/";
                cookieManager.setCookie(dominio, aux);
                Log.d("COOKIES", "Setting Cookie: FOLHA_KEY_2");
            }
        }
    }

    /**
     * Realiza a remoção dos cookies no Manager do App
     */
    public void removeCookies() {
        // An empty domain list leaves cookies untouched, as in storeCookie.
        String[] allDominios = this.getResources().getStringArray(R.array.dominios);
        if (allDominios.length == 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every cookie the WebView manager holds, not only the two keys for the listed
        // domains.
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
    }

    /**
     * True only when the stored auth mode equals free in any case; a null or empty mode counts as
     * not free.
     */
    public boolean payWallFreeAccess()
    {
        ConfigLinks mConfigLink = GartetorSharedPreferences.getInstance().getConfigLinks();
        if(!TextUtils.isEmpty(mConfigLink.getAuthmode()) && mConfigLink.getAuthmode().toLowerCase().equals("free"))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the current maximum dbID plus one, or 1 for an empty table: with IDs 3 and 7 stored
     * it returns 8. Gaps left by deleted rows are not reused.
     */
    public int nextUniqueId(Realm database) {
        Number maxValue = database.where(Issue.class).max("dbID");
        if (maxValue == null) {
            return 1;
        } else {
            return maxValue.intValue() + 1;
        }
    }

    /**
     * Delegates with downloadAutomatico false, marking the edition as a manual download.
     */
    public void download(HomeResponse item, PagesResponse pagesResponse) {
        this.download( item,  pagesResponse,false);
    }

    /**
     * Stores an Issue for the edition only if no row with this ed exists, then starts
     * DownloadService for it in both cases.
     */
    public void download(HomeResponse item, PagesResponse pagesResponse, final boolean downloadAutomatico) {

        final Realm database = Realm.getDefaultInstance();
        Issue i = database.where(Issue.class).equalTo("ed", item.getEd()).findFirst();
        // The copy is used only for the null check; an existing row is not changed.
        Issue issue = i == null ? null : database.copyFromRealm(i);

        if (issue == null) {
            final Issue finalIssue = new Issue();

            // The ID is taken before the insert and is also the notification ID below, so each
            // edition gets its own notification.
            finalIssue.setDbID(nextUniqueId(database));
            finalIssue.setEd(item.getEd());

            finalIssue.getPages().addAll(pagesResponse.pages);
            finalIssue.getIndex().addAll(pagesResponse.index);

            // Removes the literal prefix in the replace call, so only the date part is stored.
            finalIssue.setDateOnTop(item.getDateOnTop().replace("hoje, ", ""));

            finalIssue.setTitle(item.getTitle());
            finalIssue.setLink(item.getLink());
            finalIssue.setSubtitle(item.getSubtitle());
            finalIssue.setCreatedAt(System.currentTimeMillis());
            finalIssue.setDate(item.getDate());
            String imgUrl = item.getThumb();
            finalIssue.setThumb(imgUrl);
            finalIssue.setCanceled(false);
            finalIssue.setPd(item.getPd());
            finalIssue.setDownloadAutomatico(downloadAutomatico);
            // Realm rejects writes outside a transaction, so the insert runs inside
            // executeTransaction.
            database.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm database) {
                    database.copyToRealmOrUpdate(finalIssue);
                }
            });


            if (inDownload) {

                NotificationManager mNotifyManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist only from API 26; creating channel_0 again on each call leaves
                // the existing channel with that ID in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String NOTIFICATION_CHANNEL_ID = "channel_0";
                    NotificationChannel notificationChannel = ApiCompat.channel(NOTIFICATION_CHANNEL_ID, "Folha SP", NotificationManager.IMPORTANCE_LOW);

                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.setVibrationPattern(new long[]{0});
                    notificationChannel.enableVibration(true);

                    mNotifyManager.createNotificationChannel(notificationChannel);

                }



                // With indeterminate set to true, the 100 and 0 values are ignored and a moving
                // bar is shown.
                Notification.Builder builder = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(finalIssue.getDateOnTop() + "")
                        .setProgress(100, 0, true)
                        .setContentText("Aguardando download")
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setVibrate(new long[]{0})
                        .setAutoCancel(true);

                // From API 26 a notification without a channel is not shown, so it is bound to the
                // channel created above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId("channel_0");
                }

                mNotifyManager.notify(
                        finalIssue.getDbID(),
                        builder.build()
                );

            }
        }


        // The service gets only the edition ID, in the ed extra.
        Intent service = new Intent(GartetorApp.this, DownloadService.class);
        service.putExtra("ed", item.getEd());

        // Closed before the service starts; finalIssue and issue are unmanaged, so nothing used
        // later depends on this instance.
        database.close();

        // From API 26 the app starts the service with startForegroundService, which requires the
        // service to call startForeground soon after; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.startForegroundService(GartetorApp.this, service);

        } else {
            startService(service);
        }

    }


    /**
     * Reading is allowed for a logged-in user or when the auth mode is free.
     */
    public boolean canRead() {
        if (GartetorSharedPreferences.getInstance().isLogged() || payWallFreeAccess()) {
            return true;
        }
        return false;
    }

    /**
     * Makes sure one UserConfiguration row exists, inserting one with the model's default values;
     * later calls find it and do nothing.
     */
    public void initializeAutomaticDownload() {
        Realm database = Realm.getDefaultInstance();
        if (database.where(UserConfiguration.class).findFirst()==null) {
            try {

                final UserConfiguration userConfiguration = new UserConfiguration();
                database.beginTransaction();
                database.insert(userConfiguration);
                database.commitTransaction();
            } catch (Exception e) {
                Log.d("UserConfiguration", "Inicializacao::Erro::" + e.getLocalizedMessage());
            }
        }
        database.close();
    }

    /**
     * Starts an automatic download only when the setting is on, the edition is not stored yet and
     * the network qualifies. In every other case it prunes tagged editions right away; after a
     * started download, pruning waits for EventDownloadFinished.
     */
    public void callAutomaticDownload(HomeResponse item, View view) {
        Realm database = Realm.getDefaultInstance();
        UserConfiguration user = database.where(UserConfiguration.class).findFirst();
        UserConfiguration userConfiguration = user == null ? null : database.copyFromRealm(user);
        boolean realizarConfiguracao = true;

        if (userConfiguration != null && userConfiguration.isDownloadAutomatico()) {
            Issue issue = database.where(Issue.class).equalTo("ed", item.getEd()).findFirst();
            if (issue == null) {

                int statusInternet = NetworkUtil.getConnectivityStatus(GartetorApp.this);
                // Wi-Fi always qualifies; mobile data only when isOnlyWifi() is false. Emulators
                // skip the check.
                if ((statusInternet == ConnectivityManager.TYPE_WIFI) ||
                        (statusInternet == ConnectivityManager.TYPE_MOBILE && !userConfiguration.isOnlyWifi()) ||
                        (isSimulator())
                        ) {
                    // EventBus throws on a second register of the same subscriber, so the check
                    // comes first; registering lets onEvent receive the finish event.
                    if (!EventBus.getDefault().isRegistered(GartetorApp.this)) {
                        EventBus.getDefault().register(GartetorApp.this);
                    }
                    // Both callbacks run after the database below has been closed, so they use
                    // only item and view.
                    MyApi.getInstance().getPages(item.getEd(), new ApiPagesCallback() {
                        @Override
                        public void getPages(Response<PagesResponse> response) {
                            // Passing true tags the stored issue so clearAutomaticDownload can
                            // count and prune it.
                            download(item,response.body(),true);
                        }

                        @Override
                        public void getError(String error) {
                            Snackbar.make(view, R.string.download_error,
                                    Snackbar.LENGTH_LONG).show();
                        }
                    });


                    // Skips the immediate prune, since onEvent runs it once the download finishes.
                    realizarConfiguracao = false;
                }
            }
        }
        database.close();
        if(realizarConfiguracao)
        {
            clearAutomaticDownload();
        }
    }

    /**
     * Prunes editions tagged downloadAutomatico: all of them when the setting is off, otherwise
     * only the single oldest by date when their count is above getNumeroDownloadMantidos. With a
     * limit of 3 and 5 tagged editions, one call removes one edition and leaves 4.
     */
    private void clearAutomaticDownload() {

        Realm database = Realm.getDefaultInstance();
        UserConfiguration user = database.where(UserConfiguration.class).findFirst();
        UserConfiguration userConfiguration = user == null ? null : database.copyFromRealm(user);

        // Counting first lets both branches skip their work when nothing is tagged.
        int qtdRegistros = (int) database.where(Issue.class).equalTo("downloadAutomatico",true).count();
        if(qtdRegistros>0)
        {
            if(!userConfiguration.isDownloadAutomatico())
            {
                RealmResults<Issue> itemsParaDelete = database.where(Issue.class).equalTo("downloadAutomatico",true).findAll();
                // Files are removed from disk before the rows, reading ed from unmanaged copies.
                List<Issue> listParaDelete = database.copyFromRealm(itemsParaDelete);

                for(Issue item : listParaDelete)
                {
                    deleteEditionFiles(item.getEd());
                }

                database.beginTransaction();
                // One transaction deletes every tagged row.
                itemsParaDelete.deleteAllFromRealm();
                database.commitTransaction();
            }
            else if(qtdRegistros>userConfiguration.getNumeroDownloadMantidos())
            {

                // Sorted ascending by date, so the first result is the earliest edition.
                RealmResults<Issue> itemsParaDelete = database.where(Issue.class).equalTo("downloadAutomatico",true)
                        .sort("date").findAll();

                // This takes the first element of the sorted results.
                Issue objetoDelete = itemsParaDelete.subList(0,1).get(0);
                deleteEditionFiles(objetoDelete.getEd());
                database.beginTransaction();
                objetoDelete.deleteFromRealm();
                database.commitTransaction();

            }
        }
        database.close();

    }

    /**
     * Runs on the main thread after a download finishes: it prunes once, then unregisters, so
     * later events are ignored until callAutomaticDownload registers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventDownloadFinished event) {
        clearAutomaticDownload();
        EventBus.getDefault().unregister(GartetorApp.this);
    }

    /**
     * A product name starting with sdk, in any case, counts as an emulator; for example
     * sdk_gphone_x86 returns true.
     */
    public boolean isSimulator()
    {
        String prop = Build.PRODUCT;
        if (prop.toLowerCase().startsWith("sdk"))
            return true;
        else
            return false;

    }

    /**
     * Tries the app-specific Downloads folder, then the app's files folder, then the public one. Only direct children are
     * deleted; File.delete returns false on a non-empty subdirectory, which would also leave the
     * edition folder in place.
     */
    public void deleteEditionFiles(String ed)
    {
        // The search moves to the next folder only when the earlier path does not exist, so the
        // first folder found is the one used.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ed);
        if (!dir.exists())
            dir = new File(getFilesDir() + "/" + ed);

        if (!dir.exists())
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + ed);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        }
        // If none of the three folders exists, this acts on the public path and changes nothing.
        dir.delete();

    }

    /**
     * Reports the finished edition for the active user through a new MyApi built with false, not
     * the shared getInstance.
     */
    public void markDownloadComplete(String ed)
    {
        String user_id = GartetorSharedPreferences.getInstance().getActiveUser().user_id;
        new MyApi(false).markDownload(ed, user_id);
    }

    /**
     * Needs two requests, because the favorite is keyed by the edition's first page ID, fetched
     * through getPages. The caller's callback gets the create result or the pages error.
     */
    public void createEditionFavorite(String ed, final ApiFavoriteActionCallback apiFavoriteActionCallback)
    {

        MyApi.getInstance().getPages(ed, new ApiPagesCallback() {
            @Override
            public void getPages(Response<PagesResponse> response) {
                PagesResponse res = response.body();
                // Concatenating with an empty string turns the page ID into the String that
                // createFavorite takes.
                String id = "" + res.pages.get(0).getId();
                MyApi.getInstance().createFavorite(id, apiFavoriteActionCallback);

            }

            @Override
            public void getError(String error) {
                apiFavoriteActionCallback.getError(error);
            }
        });
    }

    /**
     * Works like createEditionFavorite: looks up the first page ID and passes it to
     * removeFavorite, with null as the second argument.
     */
    public void removeEditionFavorite(String ed, final ApiFavoriteActionCallback apiFavoriteActionCallback)
    {
        MyApi.getInstance().getPages(ed, new ApiPagesCallback() {
            @Override
            public void getPages(Response<PagesResponse> response) {
                PagesResponse res = response.body();
                MyApi.getInstance().removeFavorite(res.pages.get(0).getId(),null, apiFavoriteActionCallback);

            }

            @Override
            public void getError(String error) {
                apiFavoriteActionCallback.getError(error);
            }
        });
    }

}
