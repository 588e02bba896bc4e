/*
 * Runs the app's navigation drawer: a header showing the signed-in user, a collapsible
 * account-settings section, navigation items and social-link icons. Item taps go through
 * selectItem to the host activity, which onAttach requires to implement NavigationDrawerCallbacks.
 * Sign-in state comes from the "active_user" JSON in GartetorSharedPreferences, applied once the
 * views are bound and again by sticky EventLogin and EventLogout events. Several methods use the
 * activity field, which only setUp assigns, so the host should call setUp before they run. The
 * selected id and the expanded flag survive recreation through the saved-instance Bundle.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.MainActivity;
import br.com.gartetor.folhasp_android.events.EventLogin;
import br.com.gartetor.folhasp_android.events.EventLogout;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.LoginResponse;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.DisplayUtil;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_ID = "selected_navigation_drawer_id";
    /**
     * Bundle key for stateExpanded, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_EXPANDED = "state_expanded";

    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    public TabLayout tabLayout;

    Unbinder unbinder;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLinearLayout;
    private ProgressBar progressBar;
    /**
     * The host activity cast in onAttach and cleared in onDetach, so selectItem checks it for null
     * before forwarding.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBar actionBar;
    /**
     * The drawer view itself, as passed to setUp; isDrawerOpen and closeDrawer both act on it.
     */
    private View mFragmentContainerView;
    /**
     * Resource id of the last selected item. showGlobalContextActionBar reads it to pick the
     * action bar's title and logo.
     */
    private int mCurrentSelectedId = 0;
    private boolean mFromSavedInstanceState;
    /**
     * Set only in setUp; Glide, DisplayUtil and the MainActivity cast all use this field rather
     * than getActivity().
     */
    private FragmentActivity activity;
    /**
     * Whether the account-settings section is open. The header tap toggles it, logout clears it,
     * and it is saved across recreation.
     */
    private boolean stateExpanded = false;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.profileImg)
    ImageView profileImg;

    @BindView(R.id.userHeader)
    LinearLayout userHeader;

    @BindView(R.id.editProfileItem)
    TextView editProfileItem;
    @BindView(R.id.passwordItem)
    TextView passwordItem;
    @BindView(R.id.newsletterItem)
    TextView newsletterItem;
    @BindView(R.id.signatureItem)
    TextView signatureItem;
    @BindView(R.id.privacyItem2)
    TextView privacyItem2;
    @BindView(R.id.userSettingsLL)
    LinearLayout userSettingsLL;
    @BindView(R.id.arrowExpand)
    ImageView arrowExpand;

    @BindView(R.id.homeItem)
    TextView homeItem;
    @BindView(R.id.searchItem)
    TextView searchItem;
    @BindView(R.id.notesItem)
    TextView notesItem;
    @BindView(R.id.favoritesItem)
    TextView favoritesItem;
    @BindView(R.id.collectionItem)
    TextView collectionItem;
    @BindView(R.id.privacyItem)
    TextView privacyItem;
    @BindView(R.id.aboutItem)
    TextView aboutItem;
    @BindView(R.id.coolPublicityItem)
    TextView coolPublicityItem;
    @BindView(R.id.logoutItem)
    TextView logoutItem;

    @BindView(R.id.facebookShare)
    ImageView facebookShare;
    @BindView(R.id.twitterShare)
    ImageView twitterShare;
    @BindView(R.id.instagramShare)
    ImageView instagramShare;
    @BindView(R.id.linkedinShare)
    ImageView linkedinShare;
    @BindView(R.id.rssShare)
    ImageView rssShare;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(requireContext());

        // A restored fragment keeps its previous selection and expanded state; a fresh one starts
        // on the home item.
        if (savedInstanceState != null) {
            mCurrentSelectedId = savedInstanceState.getInt(STATE_SELECTED_ID);
            stateExpanded = savedInstanceState.getBoolean(STATE_EXPANDED);
            mFromSavedInstanceState = true;
        } else {
            mCurrentSelectedId = R.id.homeItem;
        }
    }

    /**
     * Shapes the header from the stored sign-in state. A signed-in user gets a down arrow, a 32dp
     * circular avatar and their first name. Otherwise the header shows a 16dp profile icon and the
     * sign-in string, with the arrow and the settings section hidden. This mirrors the two
     * EventLogin and EventLogout handlers below.
     */
    public void setLoggedState() {
        if (GartetorSharedPreferences.getInstance().isLogged()) {
            arrowExpand.setVisibility(View.VISIBLE);
            arrowExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));

            String active_user = GartetorSharedPreferences.getInstance().getStringValue("active_user");

            // An empty stored user ends the method with the arrow already shown, leaving the
            // avatar and name as they were.
            if (active_user.isEmpty())
                return;

            Gson gs = new Gson();
            LoginResponse loginResponse = gs.fromJson(active_user, LoginResponse.class);

            // The layout params are changed in place, so requestLayout is needed for the new 32dp
            // size to be measured.
            profileImg.getLayoutParams().height = DisplayUtil.dpToPx(32, activity);
            profileImg.getLayoutParams().width = DisplayUtil.dpToPx(32, activity);
            profileImg.requestLayout();

            Glide.with(activity).load(loginResponse.profile_image).placeholder(R.drawable.ic_profile).centerCrop().transform(new CropCircleTransformation()).into(profileImg);
            userName.setText(loginResponse.first_name);
        } else {
            profileImg.getLayoutParams().height = DisplayUtil.dpToPx(16, activity);
            profileImg.getLayoutParams().width = DisplayUtil.dpToPx(16, activity);
            profileImg.requestLayout();

            Glide.with(activity).load(R.drawable.ic_profile).fitCenter().into(profileImg);
            userName.setText(R.string.entrar);
            arrowExpand.setVisibility(View.GONE);
            userSettingsLL.setVisibility(View.GONE);
        }
    }

    /**
     * Applies stateExpanded to the settings section and the arrow direction with no animation.
     * onViewCreated calls it after setLoggedState because that method always resets a signed-in
     * user's arrow to point down.
     */
    public void setExpandedState() {
        if (stateExpanded) {
            userSettingsLL.setVisibility(View.VISIBLE);
            arrowExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up));
        } else {
            userSettingsLL.setVisibility(View.GONE);
            arrowExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu would not be called, and the action bar
        // would not be restyled while the drawer is open.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout for this cast. It is kept so onViewCreated can
        // bind the views against it.
        mLinearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        return mLinearLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, mLinearLayout);

        // Registered only once the views are bound: a pending sticky login or logout is handled
        // right here, and its handler touches them. onDestroyView unregisters, as it unbinds them.
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The order matters: setExpandedState must run last so an expanded section gets its up
        // arrow back.
        setLoggedState();
        setExpandedState();
    }

    /**
     * Shows each social icon and the about item only when its link is non-null. onViewShareClicked
     * calls getValue() on the tapped icon's link, so a visible icon should always have a link
     * behind it.
     */
    public void checkLinks() {
        ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();

        if (configLinks.getFacebookLink() == null)
            facebookShare.setVisibility(View.GONE);
        else
            facebookShare.setVisibility(View.VISIBLE);

        if (configLinks.getTwitterLink() == null)
            twitterShare.setVisibility(View.GONE);
        else
            twitterShare.setVisibility(View.VISIBLE);

        if (configLinks.getInstagramLink() == null)
            instagramShare.setVisibility(View.GONE);
        else
            instagramShare.setVisibility(View.VISIBLE);

        if (configLinks.getLinkedInLink() == null)
            linkedinShare.setVisibility(View.GONE);
        else
            linkedinShare.setVisibility(View.VISIBLE);

        if (configLinks.getRssLink() == null)
            rssShare.setVisibility(View.GONE);
        else
            rssShare.setVisibility(View.VISIBLE);

        if (configLinks.getAboutLink() == null)
            aboutItem.setVisibility(View.GONE);
        else
            aboutItem.setVisibility(View.VISIBLE);
    }

    /**
     * The result is truncated toward zero, not rounded. For example, 3dp at density 1.5 gives 4.5,
     * which becomes 4, while 16dp at density 2.0 gives exactly 32.
     */
    public int dpToPixel(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param activity              The activity hosting this fragment.
     * @param fragmentContainerView The container view of this fragment, which is also the drawer itself.
     * @param drawerLayout          The DrawerLayout containing this fragment's UI.
     * @param actionBar             The Activity's ActionBar (for displaying app icon, control drawer).
     */
    public void setUp(FragmentActivity activity, View fragmentContainerView, DrawerLayout drawerLayout, ActionBar actionBar) {
        mFragmentContainerView = fragmentContainerView;
        mDrawerLayout = drawerLayout;
        this.activity = activity;

        // set a custom shadow that overlays the main content
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Together these make the action bar's home icon act as the drawer toggle's button.
        this.actionBar = actionBar;
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The drawer can still close after this fragment has left its activity. In that
                // case the toggle update and the menu refresh are both skipped.
                if (!isAdded()) return;

                super.onDrawerClosed(drawerView);
                // Refreshing the menu lets onCreateOptionsMenu run again, which reapplies or drops
                // the open-drawer action bar styling.
                activity.supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) return;

                activity.supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer syncing the toggle state until the drawer layout has been posted.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Sets the toggle's indicator to match the drawer's current open or closed state,
                // including a state restored after recreation.
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle as the drawer listener is what delivers the open and close
        // callbacks defined above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Sticky, so a sign-in posted while no view existed is delivered on the next registration in
     * onViewCreated. Removing the event makes sure it is handled only once. It repeats the
     * signed-in half of setLoggedState but leaves stateExpanded and the settings section as they
     * are.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        EventBus.getDefault().removeStickyEvent(event);

        arrowExpand.setVisibility(View.VISIBLE);
        arrowExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));

        String active_user = GartetorSharedPreferences.getInstance().getStringValue("active_user");

        if (active_user.isEmpty())
            return;

        Gson gs = new Gson();
        LoginResponse loginResponse = gs.fromJson(active_user, LoginResponse.class);

        profileImg.getLayoutParams().height = DisplayUtil.dpToPx(32, activity);
        profileImg.getLayoutParams().width = DisplayUtil.dpToPx(32, activity);
        profileImg.requestLayout();

        Glide.with(activity).load(loginResponse.profile_image).placeholder(R.drawable.ic_profile).centerCrop().transform(new CropCircleTransformation()).into(profileImg);
        userName.setText(loginResponse.first_name);
    }

    /**
     * Besides resetting the header, this collapses the settings section and clears stateExpanded,
     * so a later save and restore cannot reopen it for a signed-out user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogout event) {
        EventBus.getDefault().removeStickyEvent(event);

        profileImg.getLayoutParams().height = DisplayUtil.dpToPx(16, activity);
        profileImg.getLayoutParams().width = DisplayUtil.dpToPx(16, activity);
        profileImg.requestLayout();

        Glide.with(activity).load(R.drawable.ic_profile).fitCenter().into(profileImg);
        userName.setText(R.string.entrar);
        userSettingsLL.setVisibility(View.GONE);
        arrowExpand.setVisibility(View.GONE);
        stateExpanded = false;
    }

    /**
     * Records a selection without closing the drawer or notifying the host, unlike selectItem.
     */
    public void setMCurrentId(int mCurrentSelectedId) {
        this.mCurrentSelectedId = mCurrentSelectedId;
    }

    /**
     * Records the id, closes the drawer, then forwards the id to the host. Logout and the user
     * header keep the drawer open. For example, tapping homeItem closes the drawer and the host
     * receives R.id.homeItem. A signed-out tap on the header leaves the drawer open, and the host
     * receives R.id.userHeader.
     */
    public void selectItem(int id) {
        mCurrentSelectedId = id;

        if (mDrawerLayout != null && id != R.id.logoutItem && id != R.id.userHeader)
            mDrawerLayout.closeDrawer(mFragmentContainerView);

        if (mCallbacks != null)
            mCallbacks.onNavigationDrawerItemSelected(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, with a message naming what
            // it must implement.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Both values are read back in onCreate when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_ID, mCurrentSelectedId);
        outState.putBoolean(STATE_EXPANDED, stateExpanded);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // showGlobalContextActionBar, which controls the top-left area of the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the action bar title and logo according to the selected drawer item.
     */
    public void showGlobalContextActionBar() {
        // Uses the action bar given to setUp and assumes the host is a MainActivity with a logo
        // view. The home item hides the title and shows the logo. Logout and the user header leave
        // the bar untouched. Every other item shows the title and hides the logo, but only the
        // about item sets the title text, so the others keep whatever title the bar already had.
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        if (mCurrentSelectedId == R.id.homeItem) {
            actionBar.setDisplayShowTitleEnabled(false);
            ((MainActivity) activity).logo.setVisibility(View.VISIBLE);
        } else {
            if (mCurrentSelectedId != R.id.logoutItem && mCurrentSelectedId != R.id.userHeader) {
                actionBar.setDisplayShowTitleEnabled(true);
                ((MainActivity) activity).logo.setVisibility(View.GONE);
                if (mCurrentSelectedId == R.id.aboutItem)
                    actionBar.setTitle(R.string.sobre);
            }
        }
    }

    private ActionBar getActionBar() {
        return actionBar;
    }

    public void initSearch() {

    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView() still runs if unregistering throws. The handlers touch the bound
        // views, so events stop with them; a sticky one waits for the next onViewCreated.
        try {
            EventBus.getDefault().unregister(this);
        } finally {
            super.onDestroyView();
        }
        // Releases the bindings made in onViewCreated after the event handlers have stopped; the
        // next onViewCreated binds again.
        unbinder.unbind();
    }

    @OnClick({R.id.aboutItem, R.id.collectionItem, R.id.configItem, R.id.coolPublicityItem, R.id.editProfileItem,
            R.id.favoritesItem, R.id.homeItem, R.id.logoutItem, R.id.newsletterItem, R.id.notesItem,
            R.id.offlineItem, R.id.passwordItem, R.id.privacyItem, R.id.privacyItem2, R.id.searchItem, R.id.userHeader, R.id.signatureItem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editProfileItem:
                selectItem(view.getId());
                break;
            case R.id.passwordItem:
                selectItem(view.getId());
                break;
            case R.id.newsletterItem:
                selectItem(view.getId());
                break;
            case R.id.configItem:
                selectItem(view.getId());
                break;
            case R.id.privacyItem2:
                selectItem(view.getId());
                break;
            case R.id.aboutItem:
                selectItem(view.getId());
                break;
            case R.id.coolPublicityItem:
                selectItem(view.getId());
                break;
            case R.id.signatureItem:
                selectItem(view.getId());
                break;
            case R.id.userHeader:
                if (GartetorSharedPreferences.getInstance().isLogged()) {
                    // A section that is visible but fully transparent also counts as collapsed, so
                    // it gets expanded again rather than slid out.
                    if (userSettingsLL.getVisibility() == View.GONE || userSettingsLL.getAlpha() == 0) {
                        // The flag, arrow and visibility change before the stored user is read. An
                        // empty stored user therefore leaves the section open with no slide-in
                        // animation and its items' visibility unchanged.
                        stateExpanded = true;
                        arrowExpand.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_up));
                        userSettingsLL.setVisibility(View.VISIBLE);

                        String active_user = GartetorSharedPreferences.getInstance().getStringValue("active_user");

                        if (active_user.isEmpty())
                            return;

                        Gson gs = new Gson();
                        LoginResponse loginResponse = gs.fromJson(active_user, LoginResponse.class);

                        // The string array is copied into a list so contains can test the user's
                        // origin.
                        List<String> originsList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.origins)));
                        Log.d("origins", originsList.toString());

                        // Account settings are hidden for users coming from the listed origins
                        if (loginResponse.origin == null || !originsList.contains(loginResponse.origin)) {
                            // This branch covers a null origin and any origin outside the array.
                            // All five account items are shown.
                            editProfileItem.setVisibility(View.VISIBLE);
                            passwordItem.setVisibility(View.VISIBLE);
                            newsletterItem.setVisibility(View.VISIBLE);
                            signatureItem.setVisibility(View.VISIBLE);
                            privacyItem2.setVisibility(View.VISIBLE);
                        } else {
                            editProfileItem.setVisibility(View.GONE);
                            passwordItem.setVisibility(View.GONE);
                            newsletterItem.setVisibility(View.GONE);
                            signatureItem.setVisibility(View.GONE);
                            privacyItem2.setVisibility(View.GONE);
                        }

                        // The section slides in over 300ms after it has already been made visible.
                        YoYo.with(Techniques.SlideInLeft).duration(300).playOn(userSettingsLL);
                    } else {
                        stateExpanded = false;
                        YoYo.with(Techniques.SlideOutLeft).duration(300).playOn(userSettingsLL);
                        // Hiding waits 300ms, the same as the slide-out duration, so the section
                        // stays visible while it animates and the arrow flips when it finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                arrowExpand.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_down));
                                userSettingsLL.setVisibility(View.GONE);
                            }
                        }, 300);
                    }
                } else {
                    // A signed-out header tap goes to the host, and selectItem keeps the drawer
                    // open for it.
                    selectItem(view.getId());
                }
                break;
            case R.id.privacyItem:
                selectItem(view.getId());
                break;
            case R.id.offlineItem:
                selectItem(view.getId());
                break;
            case R.id.notesItem:
                selectItem(view.getId());
                break;
            case R.id.logoutItem:
                selectItem(view.getId());
                break;
            case R.id.homeItem:
                selectItem(view.getId());
                break;
            case R.id.favoritesItem:
                selectItem(view.getId());
                break;
            case R.id.collectionItem:
                selectItem(view.getId());
                break;
            case R.id.searchItem:
                selectItem(view.getId());
                break;
        }
    }

    @OnClick({R.id.facebookShare, R.id.twitterShare, R.id.instagramShare, R.id.linkedinShare, R.id.rssShare})
    public void onViewShareClicked(View view) {
        // Opens the tapped icon's link with an ACTION_VIEW intent, leaving the choice of app to
        // the system. With no stored links at all, an error snackbar anchored on the Facebook icon
        // is shown instead. For example, tapping rssShare parses getRssLink().getValue() into a
        // Uri and starts the intent.
        ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();

        if (configLinks == null) {
            SnackbarUtil.showSnackbar(facebookShare, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.error);
            return;
        }

        switch (view.getId()) {
            case R.id.facebookShare:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configLinks.getFacebookLink().getValue())));
                break;
            case R.id.twitterShare:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configLinks.getTwitterLink().getValue())));
                break;
            case R.id.instagramShare:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configLinks.getInstagramLink().getValue())));
                break;
            case R.id.linkedinShare:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configLinks.getLinkedInLink().getValue())));
                break;
            case R.id.rssShare:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configLinks.getRssLink().getValue())));
                break;
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int id);
    }

}
