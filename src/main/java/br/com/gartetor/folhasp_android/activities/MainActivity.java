/*
 * Main screen that swaps fragments in a content frame under a navigation drawer, and reacts to
 * EventBus events for issue downloads, login, config links and push registration. Drawer
 * selections either replace the fragment, open a page in the browser, or start WebViewActivity for
 * login or logout. The two request codes bring the outcome back to onActivityResult. A download
 * request keeps progressDialog and homeResponseToDownload until the PagesResponse or
 * EventPagesError handler reads them. Most drawer actions read config links from preferences and
 * show a "cannot perform" snackbar while none are stored. The ConfigLinks handler fills those
 * links and starts a registration chain that ends with the tokenId stored by the
 * RegisterPushResponse handler.
 */
package br.com.gartetor.folhasp_android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventCallLogin;
import br.com.gartetor.folhasp_android.events.EventCallLoginWIthoutLogout;
import br.com.gartetor.folhasp_android.events.EventDownloadFinished;
import br.com.gartetor.folhasp_android.events.EventDownloadIssue;
import br.com.gartetor.folhasp_android.events.EventLogin;
import br.com.gartetor.folhasp_android.events.EventLogout;
import br.com.gartetor.folhasp_android.events.EventPagesError;
import br.com.gartetor.folhasp_android.fragments.ConfigurationFragment;
import br.com.gartetor.folhasp_android.fragments.FavoritesFragment;
import br.com.gartetor.folhasp_android.fragments.HomeFragment;
import br.com.gartetor.folhasp_android.fragments.NavigationDrawerFragment;
import br.com.gartetor.folhasp_android.fragments.NotesFragment;
import br.com.gartetor.folhasp_android.fragments.OfflineFragment;
import br.com.gartetor.folhasp_android.fragments.SearchFragment;
import br.com.gartetor.folhasp_android.fragments.WarningEndDialog;
import br.com.gartetor.folhasp_android.fragments.WebViewFragment;
import br.com.gartetor.folhasp_android.librarys.anthonycr.PermissionsManager;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.LoginResponse;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.models.RegisterMavenIdResponse;
import br.com.gartetor.folhasp_android.models.RegisterPushResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.networking.callback.ApiCoolPublicityCallback;
import br.com.gartetor.folhasp_android.networking.callback.ApiHomeCallback;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.DeviceUtil;
import br.com.gartetor.folhasp_android.utils.DisplayUtil;
import br.com.gartetor.folhasp_android.utils.DownloadService;
import br.com.gartetor.folhasp_android.utils.FileUtils;
import br.com.gartetor.folhasp_android.utils.NetworkUtil;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;
import br.com.gartetor.folhasp_android.utils.UserAccess;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Response;

/**
 * Drawer selections arrive through onNavigationDrawerItemSelected, which onCreate and
 * onActivityResult also call directly to move to a page.
 */
public class MainActivity extends GartetorBaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {


    /**
     * Request code for the logout page in WebViewActivity. A RESULT_OK reply clears the local
     * session and returns to home.
     */
    public static final int REQUEST_CODE_LOGOUT = 3001;
    /**
     * Request code shared by every login launch. onActivityResult posts EventLogin on success,
     * then uses the result extras to decide where to go next.
     */
    public static final int REQUEST_CODE_LOGIN = 3002;


    /**
     * Bound by ButterKnife in onCreate, so it stays null until then and in the brought-to-front
     * path that returns early.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    /**
     * Visible on the home screen and hidden when a page with a text title replaces home.
     */
    @BindView(R.id.logo)
    public ImageView logo;

    /**
     * Registered as a drawer listener so the toolbar's drawer icon follows the drawer's open and
     * close state.
     */
    private ActionBarDrawerToggle toggle;

    /**
     * Found or created in initDrawer. onResume, the login, config and result handlers call into it
     * and expect it to be set.
     */
    NavigationDrawerFragment navigationDrawer;

    /**
     * Shown when an issue's pages are requested. Both the PagesResponse and EventPagesError
     * handlers dismiss it, whichever arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the issue whose pages were last requested, so the PagesResponse handler knows which
     * issue to download. A second request before the first answer overwrites it.
     */
    public HomeResponse homeResponseToDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        // The early return skips setContentView and view binding, so every bound view and
        // navigationDrawer stay null. Because finish() is called inside onCreate, onStart and
        // onResume are skipped, but onDestroy still runs; it leaves the cache directory to the
        // instance brought to front, which still uses it.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //activity was brought to front and not created,
            //thus finishing this will get us to the last viewed activity
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar exists. Its text title is hidden so the logo
        // view stands in for it on home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");

        initDrawer();
        // Opens home on first start. The home branch swaps in HomeFragment 300 ms later through a
        // Handler.
        onNavigationDrawerItemSelected(R.id.homeItem);

        // Drawer actions read config links from preferences. The ConfigLinks handler below writes
        // them there, and until then those actions show a snackbar.
        MyApi.getInstance().callGetConfigs();

        // Only a stored session is checked with the server. The check sends a name=value pair
        // built from the FOLHA_KEY_2 preference value.
        if (GartetorSharedPreferences.getInstance().isLogged()) {
			MyApi.getInstance().isLogged("FOLHA_KEY_2=" + GartetorSharedPreferences.getInstance().getStringValue("FOLHA_KEY_2"));
		}

  		// Turns on automatic Firebase Messaging initialization so a registration token can be
  		// created for the push registration chain.
  		FirebaseMessaging.getInstance().setAutoInitEnabled(true);
  
         new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                Log.d("GLIDECACHE", "cleared");
                return null;
            }
        }.execute();
    }

    /**
     * Needs drawerLayout and toolbar already bound, so it runs only after ButterKnife.bind in
     * onCreate.
     */
    public void initDrawer() {
        // Adicionando o fragmento do gaveteiro. After a recreation (a turn of the screen) the
        // restored one is kept and set up below: a second one would cover it, and setUp never
        // reaches the restored one.
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (navigationDrawer == null) {
            navigationDrawer = new NavigationDrawerFragment();
            FragmentTransaction transactionDrawer = getSupportFragmentManager().beginTransaction();
            transactionDrawer.add(R.id.navigation_drawer, navigationDrawer);
            transactionDrawer.commit();
        }
        // Keeps the drawer layout from taking focus in touch mode.
        drawerLayout.setFocusableInTouchMode(false);

        // setUp is called on the drawer before it has views: commit does not run the transaction
        // right away, and a restored drawer gets its views in onStart.
        navigationDrawer.setUp(MainActivity.this,
                findViewById(R.id.navigation_drawer),
                findViewById(R.id.drawer_layout), Objects.requireNonNull(getSupportActionBar()));
        // The two string resources give the open and close descriptions the toggle uses for
        // accessibility.
        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(toggle);
        // Matches the toolbar indicator to the drawer's current state, which matters when the
        // drawer was restored open.
        toggle.syncState();
    }

    /**
     * Back closes an open drawer first. Only with the drawer closed does back reach the default
     * handling. The null check covers the early-return path in onCreate, where no view was bound.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
         else
            super.onBackPressed();

    }

    /**
     * Shows an indeterminate, non-cancelable dialog and requests the issue's pages by its edition.
     * The answer comes back as a PagesResponse or an EventPagesError event.
     */
    @Subscribe
    public void onEvent(final EventDownloadIssue event) {
        progressDialog = ProgressDialog.show(this, "Carregando", "Aguarde...", true, false);
        homeResponseToDownload = event.homeResponse;
        MyApi.getInstance().getPages(event.homeResponse.getEd());
    }

    /**
     * Pairs the pages with homeResponseToDownload and hands both to the application's download. If
     * home is showing, the edition's row is refreshed so its download state changes at once.
     */
    @Subscribe
    public void onEvent(PagesResponse response) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        SnackbarUtil.showSnackbar(toolbar, "Download iniciado.", Snackbar.LENGTH_SHORT, R.color.mdtp_dark_gray);

        // Relies on homeResponseToDownload having been set by the EventDownloadIssue handler or
        // onActivityResult before the pages were requested.
        mGartetorApp.download(homeResponseToDownload, response);

        // Only HomeFragment has the adapter to refresh. Any other content fragment is left as it
        // is.
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if(content instanceof HomeFragment) {
                ((HomeFragment)content).todayAdapter.updateIssue(homeResponseToDownload.getEd());
        }
    }

    /**
     * Ends the wait started by a page request and reports a network error for a longer time than
     * the success message.
     */
    @Subscribe
    public void onEvent(EventPagesError event) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        SnackbarUtil.showSnackbar(toolbar, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
    }

    /**
     * A login that storeUser rejects is undone at once, so no session keys, cookies or stored user
     * remain from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginResponse response) {
        if (!storeUser(this, response))
            logout();
    }

    /**
     * Also used by WebViewActivity after its login page has set the session cookies.
     */
    public static boolean storeUser(Context context, LoginResponse response) {
        // Origins listed in resources grant subscriber status. For example, a response whose
        // origin is in the list and whose subscriber field says "no" is changed to "yes". It still
        // needs accepted entitlements and a user id to pass.
        String[] origins = context.getResources().getStringArray(R.array.origins);
        List<String> list = new ArrayList<String>(Arrays.asList(origins));
        Log.d("origins", list.toString());

        // The response object is changed in place, so the JSON saved below carries the overwritten
        // subscriber value.
        if(response.origin != null && list.contains(response.origin)) {
            response.subscriber = "yes";
        }

        // Access needs all of these: entitlements accepted by UserAccess, a non-empty user_id, and
        // subscriber equal to "yes". When they hold, the whole response is stored as JSON under
        // "active_user". Any other result returns false, and the caller clears the session.
        if (UserAccess.userHasAccess(response.entitlements) && response.user_id != null && !response.user_id.isEmpty() &&
                response.subscriber != null && response.subscriber.equals("yes")) {
            //deu certo o login
            GartetorSharedPreferences.getInstance().setStringValue("active_user", new Gson().toJson(response));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is kept across rotation and other configuration changes. It is wiped only when
        // the activity is really going away, and not by an instance that only brought another
        // to front.
        if (!isChangingConfigurations() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            // Deletes every file under the cache directory, including its subfolders.
            FileUtils.deleteRecursive(getCacheDir());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so downloads left pending by an earlier session are
        // picked up again.
        checkDownloads();
        // navigationDrawer is set here because the brought-to-front path finishes in onCreate, and
        // onResume does not run for it.
        navigationDrawer.showGlobalContextActionBar();
    }

    /**
     * Runs on the main thread because it touches views. The finished edition comes from the event,
     * not from homeResponseToDownload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDownloadFinished event) {

        SnackbarUtil.showSnackbar(toolbar, "Download finalizado", Snackbar.LENGTH_SHORT, R.color.mdtp_dark_gray);

        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if(content instanceof HomeFragment) {
            ((HomeFragment)content).todayAdapter.updateIssue(event.ed);
        }

    }

    /**
     * Reads pending issues from the inherited Realm instance and starts DownloadService only when
     * the application is not already downloading.
     */
    public void checkDownloads() {
        // Issues whose downloaded flag is false are still to be downloaded.
        RealmResults<Issue> pendingDownloads = realm.where(Issue.class).equalTo("downloaded", false).findAll();
        ArrayList<Issue> issues = new ArrayList<>(pendingDownloads);
        // The application's inDownload flag keeps a second service start from overlapping a
        // download already running.
        if (issues.size() > 0 && !mGartetorApp.inDownload) {
            Intent downloadService = new Intent(this, DownloadService.class);
            // From Android 8.0, a background start needs startForegroundService, which requires
            // the service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(downloadService);
            } else {
                startService(downloadService);
            }
        }
    }

    /**
     * Resets the screen to home and clears the session before opening login, so the login page
     * starts with no stored keys, user or cookies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCallLogin event) {

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Marks home as the drawer's current item, since the content is swapped to home here
        // without going through the drawer.
        navigationDrawer.setMCurrentId(R.id.homeItem);
        logo.setVisibility(View.VISIBLE);
        callHomeFragment();

        // Also posts a sticky EventLogout, so subscribers see the session as ended before the
        // login page opens.
        logout();

        final ConfigLinks gartetorConfig = GartetorSharedPreferences.getInstance().getConfigLinks();
        if (gartetorConfig == null) {
            SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
        } else {
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("title", "Login");
            i.putExtra("type", "login");
            // The login page address comes from the stored config links. The result comes back
            // under REQUEST_CODE_LOGIN.
            i.putExtra("url", gartetorConfig.getLoginLink().getValue());
            startActivityForResult(i, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Sticky delivery means an event posted before this subscriber was registered still arrives.
     * It is removed at once so a later registration, such as after recreation, does not open login
     * a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventCallLoginWIthoutLogout event) {

        EventBus.getDefault().removeStickyEvent(event);
        final ConfigLinks gartetorConfig = GartetorSharedPreferences.getInstance().getConfigLinks();
        if (gartetorConfig == null) {
            SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
        } else {
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("title", "Login");
            i.putExtra("type", "login");
            i.putExtra("url", gartetorConfig.getLoginLink().getValue());
            // The issue and the isDownload flag go to the login page. onActivityResult looks for
            // the same extras in the result data to open or download that issue after login.
            i.putExtra("home_response", event.homeResponse);
            if (event.isDownload) i.putExtra("isDownload", true);
            startActivityForResult(i, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Sticky so links posted before registration are still received. Removing the event keeps a
     * later registration from storing the links and registering the device again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigLinks config) {

        EventBus.getDefault().removeStickyEvent(config);
        // Stored as JSON under config_links, where the drawer actions read it later through
        // preferences.
        GartetorSharedPreferences.getInstance().setStringValue("config_links", new Gson().toJson(config));
        MyApi api = MyApi.getInstance();

        // Stays empty if the package cannot be found, and registration goes ahead without a
        // version.
        String app_version = "";
        try {
            app_version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ANDROID_ID gives the device identifier sent with the registration below.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The RegisterMavenIdResponse handler below stores the returned id and may go on to push
        // registration.
        api.registerMavenId(config.getInstallLink().getValue(), android_id,
                DeviceUtil.getDeviceName(), app_version,"I");


        // Popup values: null, empty or "0" start automatic download. "1" also starts it and shows
        // a warning dialog over this screen. "2" leaves for WarningEndActivity without starting
        // it. Any other value does neither.
        String popup = config.getPopup();

        if(popup != null && !popup.isEmpty()) {

            if(popup.equals("0")) {
                (((GartetorApp) getApplicationContext())).initializeAutomaticDownload();
            } else if(popup.equals("1")) {
                (((GartetorApp) getApplicationContext())).initializeAutomaticDownload();
                FragmentManager fm = getSupportFragmentManager();
                WarningEndDialog.newInstance(false).show(fm, "warningEndDialog");
            } else if(popup.equals("2")) {
                Intent intent = new Intent(this, WarningEndActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Finishes this screen before starting WarningEndActivity, so back from there does
                // not return here.
                finish();
                startActivity(intent);
            }

        } else {
            (((GartetorApp) getApplicationContext())).initializeAutomaticDownload();
        }

        // Runs in every popup case, so the drawer refreshes its items from the links just stored.
        navigationDrawer.checkLinks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterMavenIdResponse response) {
        // The returned id is stored even when no config is found below, so later calls can read
        // it.
        String mavenId = response.response;
        GartetorSharedPreferences.getInstance().setStringValue("mavenId", mavenId);

        final ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();

        // Push registration needs the push link from the config, so it stops here without one.
        if (configLinks == null) return;

        // Push is registered only when a regId exists and the stored tokenId is empty or differs
        // from it. For example, with regId "abc", tokenId "" or "xyz" registers, tokenId "abc"
        // skips, and an empty regId always skips.
        if ((GartetorSharedPreferences.getInstance().getStringValue("tokenId").isEmpty() ||
                !GartetorSharedPreferences.getInstance().getStringValue("tokenId").equals(
                        GartetorSharedPreferences.getInstance().getStringValue("regId")))
                && !GartetorSharedPreferences.getInstance().getStringValue("regId").isEmpty()) {

            MyApi api = MyApi.getInstance();
            api.registerPush(
                    configLinks.getPushLink().getValue(),
                    mavenId,
                    GartetorSharedPreferences.getInstance().getStringValue("regId"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterPushResponse response) {
        // Stored for the comparison above. When it equals regId, a later RegisterMavenIdResponse
        // does not register push again.
        String tokenId = response.tokenId;
        GartetorSharedPreferences.getInstance().setStringValue("tokenId", tokenId);
    }

    /**
     * Shows an explanation for a permission being denied.
     * @param request The request to proceed
     */
    void showRationaleForCamera(PermissionRequest request) {
        // The rationale dialog decides whether the pending camera request goes ahead or is
        // cancelled.
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the pending request always gets
     * proceed or cancel from one of the two buttons.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    public void openCamera() {
    }

    /**
     * commitAllowingStateLoss lets the swap run after the activity state is saved, as a 300 ms
     * delayed call can, without throwing. The swap may then be missing when the state is restored.
     */
    public void callHomeFragment() {
        try {
            HomeFragment fragment = HomeFragment.newInstance();
            if (fragment != null)
                this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each fragment switch below replaces the content frame in the same way. No back-stack entry
     * is added, so back does not return to the previous page.
     */
    public void callWebViewFragment(String url) {
        WebViewFragment fragment = WebViewFragment.newInstance(url);
        if(fragment != null)
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    public void callNotesFragment() {
        NotesFragment fragment = NotesFragment.newInstance("", "");
        if(fragment != null)
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    public void callFavoritesFragment() {
        FavoritesFragment fragment = FavoritesFragment.newInstance("", "");
        if(fragment != null)
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    public void callSearchFragment() {
        SearchFragment fragment = SearchFragment.newInstance("", "");
        if(fragment != null)
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    public void callOfflineFragment() {
        OfflineFragment fragment = OfflineFragment.newInstance("", "");
        if(fragment != null)
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    public void callConfigurationFragment() {
        ConfigurationFragment fragment = ConfigurationFragment.newInstance();
        if(fragment != null)
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Home and the pages in the final branch swap content 300 ms after the selection. Collection,
     * login from the user header and logout act at once.
     */
    @Override
    public void onNavigationDrawerItemSelected(final int id) {

        if(id == R.id.homeItem) {

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            logo.setVisibility(View.VISIBLE);
            // Home sets a 2 dp shadow again, undoing the 0 dp that favorites and notes set.
            appbar.setElevation(DisplayUtil.dpToPx(2, MainActivity.this));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callHomeFragment();
                }
            }, 300);

        } else if(id == R.id.collectionItem) {

            final ConfigLinks gartetorConfig = GartetorSharedPreferences.getInstance().getConfigLinks();

            if (gartetorConfig == null) {
                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
            } else {
                // The collection link opens outside the app through an ACTION_VIEW intent, not in
                // a WebViewFragment.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gartetorConfig.getAcervoLink().getValue())));
            }

        } else if(id == R.id.userHeader){

            final ConfigLinks gartetorConfig = GartetorSharedPreferences.getInstance().getConfigLinks();
            if (gartetorConfig == null) {
                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
            } else {
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("title", "ENTRAR");
                i.putExtra("type", "login");
                i.putExtra("url", gartetorConfig.getLoginLink().getValue());
                startActivityForResult(i, REQUEST_CODE_LOGIN);
            }

        } else if (id == R.id.logoutItem) {

            final ConfigLinks gartetorConfig = GartetorSharedPreferences.getInstance().getConfigLinks();
            if (gartetorConfig == null) {
                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
            } else {
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("title", "SAIR");
                i.putExtra("type", "logout");
                i.putExtra("url", gartetorConfig.getLogoutLink().getValue());
                // The logout page reports back under REQUEST_CODE_LOGOUT. Local session data is
                // cleared only on a RESULT_OK result.
                startActivityForResult(i, REQUEST_CODE_LOGOUT);
            }

        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Config links are read when the delayed task runs, not when the item was
                    // tapped, so links stored during the delay are used.
                    final ConfigLinks gartetorConfig = GartetorSharedPreferences.getInstance().getConfigLinks();
                    // The text title is shown for these pages. The logo is hidden only in the
                    // branches that actually open a page.
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    appbar.setElevation(DisplayUtil.dpToPx(2, MainActivity.this));
                    switch (id) {
                        case R.id.aboutItem:
                            if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                callWebViewFragment(gartetorConfig.getAboutLink().getValue());
                                getSupportActionBar().setTitle(getString(R.string.sobre));
                                logo.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.configItem:
                            // Favorites, notes, offline and this configuration item need a
                            // session. Without one, login opens with a flag in the extras. If the
                            // login result carries the flag back, onActivityResult calls this
                            // method again with the same id.
                            if(GartetorSharedPreferences.getInstance().isLogged()) {
                                callConfigurationFragment();
                                getSupportActionBar().setTitle(getString(R.string.download_automatico).toUpperCase());
                                logo.setVisibility(View.GONE);
                            } else if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                Intent i = new Intent(MainActivity.this, WebViewActivity.class);
                                i.putExtra("title", "Login");
                                i.putExtra("type", "login");

                                i.putExtra("url", gartetorConfig.getLoginLink().getValue());
                                i.putExtra("isConfiguration", true);
                                startActivityForResult(i, REQUEST_CODE_LOGIN);
                            }
                            break;
                        case R.id.coolPublicityItem:
                            coolPublicity();
                            break;
                        case R.id.editProfileItem:
                            if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                callWebViewFragment(gartetorConfig.getProfileEditLink().getValue());
                                getSupportActionBar().setTitle(getString(R.string.editar_perfil));
                                logo.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.favoritesItem:
                            if(GartetorSharedPreferences.getInstance().isLogged()) {
                                callFavoritesFragment();
                                getSupportActionBar().setTitle(R.string.favoritos_up);
                                logo.setVisibility(View.GONE);
                                // Favorites and notes set the app bar shadow to 0 dp. The other
                                // pages keep the 2 dp set above.
                                appbar.setElevation(DisplayUtil.dpToPx(0, MainActivity.this));
                            } else if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                Intent i = new Intent(MainActivity.this, WebViewActivity.class);
                                i.putExtra("title", "Login");
                                i.putExtra("type", "login");

                                i.putExtra("url", gartetorConfig.getLoginLink().getValue());
                                i.putExtra("isFav", true);
                                startActivityForResult(i, REQUEST_CODE_LOGIN);
                            }
                            break;
                        case R.id.newsletterItem:
                            if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                callWebViewFragment(gartetorConfig.getNewsletterLink().getValue());
                                getSupportActionBar().setTitle(getString(R.string.newsletter));
                                logo.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.notesItem:
                            if(GartetorSharedPreferences.getInstance().isLogged()) {
                                callNotesFragment();
                                getSupportActionBar().setTitle(R.string.anotacoes);
                                appbar.setElevation(DisplayUtil.dpToPx(0, MainActivity.this));
                                logo.setVisibility(View.GONE);
                            } else if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                Intent i = new Intent(MainActivity.this, WebViewActivity.class);
                                i.putExtra("title", "Login");
                                i.putExtra("type", "login");

                                i.putExtra("url", gartetorConfig.getLoginLink().getValue());
                                i.putExtra("isNotes", true);
                                startActivityForResult(i, REQUEST_CODE_LOGIN);
                            }
                            break;
                        case R.id.offlineItem:
                            if(GartetorSharedPreferences.getInstance().isLogged()) {
                                callOfflineFragment();
                                getSupportActionBar().setTitle(getString(R.string.ler_offline).toUpperCase());
                                logo.setVisibility(View.GONE);
                            } else if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                Intent i = new Intent(MainActivity.this, WebViewActivity.class);
                                i.putExtra("title", "Login");
                                i.putExtra("type", "login");

                                i.putExtra("url", gartetorConfig.getLoginLink().getValue());
                                // Offline sets isNotes to false and uses isOpenDownload, which
                                // onActivityResult maps back to offlineItem.
                                i.putExtra("isNotes", false);
                                i.putExtra("isOpenDownload", true);
                                startActivityForResult(i, REQUEST_CODE_LOGIN);
                            }
                            break;
                        case R.id.passwordItem:
                            if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                callWebViewFragment(gartetorConfig.getPasswordLink().getValue());
                                getSupportActionBar().setTitle(getString(R.string.senha_e_conta));
                                logo.setVisibility(View.GONE);
                            }
                            break;
                        // Both privacy ids open the same privacy page.
                        case R.id.privacyItem2:
                        case R.id.privacyItem:
                            if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                    callWebViewFragment(gartetorConfig.getPrivacyLink().getValue());
                                    getSupportActionBar().setTitle(getString(R.string.privacy));
                                    logo.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.searchItem:
                            // Search swaps its fragment and hides the logo without setting a
                            // title.
                            callSearchFragment();
                            logo.setVisibility(View.GONE);
                            break;
                        case R.id.signatureItem:
                            if (gartetorConfig == null) {
                                SnackbarUtil.showSnackbar(toolbar, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                            } else {
                                    callWebViewFragment(gartetorConfig.getAssinaturaLink().getValue());
                                    getSupportActionBar().setTitle(getString(R.string.assinatura));
                                    logo.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }, 300);
        }
    }


    /**
     * The first request returns a list read by index: 0 is an issue id and 1 is a page id. The
     * home list is then searched for that issue, and the reader opens at that page. With no
     * matching issue, nothing happens.
     */
    private void coolPublicity() {
        final MyApi api = MyApi.getInstance();
        api.getCoolPublicity(new ApiCoolPublicityCallback() {
            @Override
            public void getValues(Response<ArrayList<Integer>> response) {
                // A null body shows the no-network snackbar and skips the second request.
                ArrayList<Integer> values = response.body();
                if (values != null) {
                    final int pageId = values.get(1);
                    final int id = values.get(0);
                    api.callHome(new ApiHomeCallback() {
                        @Override
                        public void getPages(Response<ArrayList<HomeResponse>> response) {
                            ArrayList<HomeResponse> homes = response.body();
                            // Stops at the first issue whose id matches, so only one reader is
                            // opened.
                            for (int i = 0; i < homes.size(); i++) {
                                final HomeResponse homeResponse = homes.get(i);
                                if (homeResponse.getId().equals(id)) {
                                    Intent intent = new Intent(MainActivity.this, ReaderActivity.class);
                                    Bundle extras = new Bundle();
                                    extras.putParcelable("home_response", homeResponse);
                                    // The int page id is widened to long for the goToPage extra.
                                    extras.putLong("goToPage", pageId);
                                    intent.putExtras(extras);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void getError(String erro) {
                            SnackbarUtil.showSnackbar(toolbar, erro, Snackbar.LENGTH_SHORT, R.color.red);
                        }
                    });
                } else {
                    SnackbarUtil.showSnackbar(toolbar, getString(R.string.sem_rede), Snackbar.LENGTH_SHORT, R.color.red);
                }
            }

            @Override
            public void getError(String erro) {
                SnackbarUtil.showSnackbar(toolbar, erro, Snackbar.LENGTH_SHORT, R.color.red);
            }
        });
    }


    /**
     * Removes both stored keys and the stored user, clears cookies, then posts a sticky
     * EventLogout so subscribers registered later still see the logout.
     */
    public void logout() {
        GartetorSharedPreferences.getInstance().remove("FOLHA_KEY_1");
        GartetorSharedPreferences.getInstance().remove("FOLHA_KEY_2");
        GartetorSharedPreferences.getInstance().remove("active_user");
        mGartetorApp.removeCookies();
        EventBus.getDefault().postSticky(new EventLogout());
    }

    /**
     * Handles an intent delivered to the running instance, such as an opened push. setIntent is
     * not called, so getIntent still returns the launch intent that onDestroy checks.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Only intents with a message extra are tracked, and the message text becomes the
            // event label.
            if (extras.containsKey("message")) {
                try {
                    mGartetorApp.getDefaultTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Clientes Flip - Example News")
                            .setAction("Abriu Push")
                            .setLabel(extras.getString("message"))
                            .build());
                } catch (Exception ex) {
                    Log.e("maven", "Erro ao registrar analytics do push " + ex.getMessage(), ex);
                }
            }
        }
    }


    /**
     * Only RESULT_OK acts on the request codes. A login that ends any other way sends the drawer
     * back to home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGOUT) {
                logout();
                onNavigationDrawerItemSelected(R.id.homeItem);
            } else if (requestCode == REQUEST_CODE_LOGIN) {
                // EventLogin is posted before the result is read, so subscribers learn of the
                // login whatever page is opened next.
                EventBus.getDefault().postSticky(new EventLogin());
                if (data != null && data.hasExtra("home_response")) {

                    // A Realm instance of its own, separate from the inherited field. It is closed
                    // once this branch is done.
                    Realm realm = Realm.getDefaultInstance();
                    HomeResponse homeResponseToOffline = data.getParcelableExtra("home_response");
                    Issue offlineIssue = realm.where(Issue.class).equalTo("ed", homeResponseToOffline.getEd()).equalTo("downloaded", true).findFirst();


                    // An issue is blocked only when there is no connection and no downloaded copy.
                    // For example, offline with a downloaded copy still opens the reader, and
                    // online always proceeds.
                    if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED && offlineIssue == null) {

                        SnackbarUtil.showSnackbar(toolbar, getString(R.string.no_internet), Snackbar.LENGTH_SHORT, R.color.error);
                    } else {
                        // With isDownload set, the page-request download path used by
                        // EventDownloadIssue runs here. Without it, the issue opens in the reader.
                        if (data.getBooleanExtra("isDownload", false)) {
                            progressDialog = ProgressDialog.show(this, "Carregando", "Aguarde...", true, false);
                            homeResponseToDownload = data.getParcelableExtra("home_response");
                            MyApi.getInstance().getPages(homeResponseToDownload.getEd());
                        } else {
                            Intent i = new Intent(this, ReaderActivity.class);
                            Bundle b = new Bundle();
                            b.putParcelable("home_response", data.getParcelableExtra("home_response"));
                            i.putExtras(b);
                            startActivity(i);
                        }
                    }
                    realm.close();
                } else if (data != null && data.getBooleanExtra("isFav", false)) {
                    onNavigationDrawerItemSelected(R.id.favoritesItem);
                } else if (data != null && data.getBooleanExtra("isNotes", false)) {
                    onNavigationDrawerItemSelected(R.id.notesItem);
                } else if (data != null && data.getBooleanExtra("isOpenDownload", false)) {
                    onNavigationDrawerItemSelected(R.id.offlineItem);
                } else if (data != null && data.getBooleanExtra("isConfiguration", false)) {
                    onNavigationDrawerItemSelected(R.id.configItem);
                }
            }
        } else {
            if (requestCode == REQUEST_CODE_LOGIN) {
                // Going back to home keeps a page that needs login from staying selected when
                // login did not finish.
                navigationDrawer.selectItem(R.id.homeItem);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Passes the result to the PermissionsManager singleton so the requests it tracks receive
        // their answers.
        PermissionsManager.Companion.getInstance().notifyPermissionsChange(permission, grantResults);
    }

}
