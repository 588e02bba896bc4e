/*
 * Shows the home screen. It asks MyApi for the home data when the view is created, on
 * pull-to-refresh and on an EventUpdateHome event, and gets the result on EventBus as a sticky
 * ArrayList of HomeResponse. That handler caches the list as JSON under the "home" preference key,
 * starts the automatic download of the first entry and passes the list to setList. setList puts
 * the first entry and its children in a vertical list and the other entries in a two-column grid.
 * On an EventHomeError the cached JSON is decoded and shown instead, and bus registration lasts
 * from onResume to onStop.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.LatestActivity;
import br.com.gartetor.folhasp_android.activities.MainActivity;
import br.com.gartetor.folhasp_android.adapters.LastEditionsHomeAdapter;
import br.com.gartetor.folhasp_android.adapters.TodayAdapter;
import br.com.gartetor.folhasp_android.events.EventCancelDownload;
import br.com.gartetor.folhasp_android.events.EventHomeError;
import br.com.gartetor.folhasp_android.events.EventSetFavorite;
import br.com.gartetor.folhasp_android.events.EventUpdateHome;
import br.com.gartetor.folhasp_android.librarys.fancybuttons.FancyButton;
import br.com.gartetor.folhasp_android.models.Child;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    /**
     * Holds the list last passed to setList as the same object, not a copy. setList removes its
     * first entry, so afterwards it holds only the older editions shown in the grid.
     */
    ArrayList<HomeResponse> todayList = new ArrayList<>();
    @BindView(R.id.recycler_today)
    RecyclerView recyclerToday;
    @BindView(R.id.recycler_last_editions)
    RecyclerView recyclerLastEditions;
    /**
     * Null until setList first runs, then replaced by a new adapter on every call; the
     * cancel-download handler and onResume check for null before using it.
     */
    public TodayAdapter todayAdapter;

    /**
     * Both layout managers are created once in onViewCreated and reused by every setList call.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;

    private LastEditionsHomeAdapter editionsAdapter;

    /**
     * Found with findViewById in onCreateView rather than bound by ButterKnife, so unbind does not
     * clear it.
     */
    FancyButton btnSeeAllEditions;

    @BindView(R.id.content)
    SwipeRefreshLayout content;

    @BindView(R.id.pbLoadHome)
    ProgressBar pbLoadHome;

    @BindView(R.id.rvBottom)
    RelativeLayout rvBottom;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;


    Unbinder unbinder;



    /**
     * Creates the fragment with an empty argument bundle; no shown code reads the arguments.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        new FancyButton(requireContext());
        btnSeeAllEditions = view.findViewById(R.id.btnSeeAllEditions);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields, which the lines below use through pbLoadHome and content, so
        // this must come first.
        unbinder = ButterKnife.bind(this, view);
        pbLoadHome.setVisibility(View.VISIBLE);
        btnSeeAllEditions.setOnClickListener(v -> onViewClicked());
        // Starts the home request. The result arrives only through the bus handlers, which are
        // declared sticky, so a sticky event posted before onResume registers the fragment is
        // still delivered then.
        MyApi.getInstance().callHome();
        // Sets the bundled font on every TextView inside the button.
        apply(btnSeeAllEditions);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // Pull-to-refresh repeats the request; setList or the error handler turns the spinner off
        // again.
        content.setOnRefreshListener(()->{
            MyApi.getInstance().callHome();
        });

        content.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Without this, onCreateOptionsMenu and onOptionsItemSelected of this fragment are not
        // called.
        setHasOptionsMenu(true);
    }

    /**
     * Walks the view tree depth first and sets the font on each TextView at any depth; other leaf
     * views are left alone. The font asset is loaded again on each call, recursive calls included.
     * For a button that holds a layout holding a label, the outer call recurses into the layout,
     * and that call sets the label.
     */
    public void apply(ViewGroup viewgroup) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Folha_Grafico-Medium.ttf");
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View v = viewgroup.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            } else if (v instanceof ViewGroup) {
                apply((ViewGroup) v);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating menu_home, so only the home menu's
        // items are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search goes through the host's drawer navigation as if the search drawer item had been
        // picked; the cast requires MainActivity as host.
        if (item.getItemId() == R.id.action_search) {
            ((MainActivity)getActivity()).onNavigationDrawerItemSelected(R.id.searchItem);
        }
        return super.onOptionsItemSelected(item);
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<HomeResponse> res) {
        // Removing the sticky event stops the next registration in onResume from delivering the
        // same list again and repeating the download and the rebuild.
        EventBus.getDefault().removeStickyEvent(res);
        final Gson gson = new Gson();
        // The JSON is stored before setList removes the first entry from res, so the cache keeps
        // the complete list for the error handler.
        final String json = gson.toJson(res);
        GartetorSharedPreferences.getInstance().setStringValue("home", json);
        // An empty list throws here, so the handler needs at least one entry, the first being
        // today's edition.
        callAutomaticDownload(res.get(0));
        setList(res);
    }


    /**
     * Hands the entry to the application object together with the activity's drawer layout; the
     * cast requires the application to be a GartetorApp.
     */
    private void callAutomaticDownload( HomeResponse homeResponse ) {
        GartetorApp app = (GartetorApp)getActivity().getApplicationContext();
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);

        app.callAutomaticDownload(homeResponse, drawer);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventCancelDownload res) {
        if (todayAdapter != null) {
            todayAdapter.updateIssue(res.ed);
        }
    }



    /**
     * Needs a non-empty list. It builds the today rows from the first entry followed by a flat
     * copy of each of its children, then removes that first entry from res itself and shows the
     * rest in the grid. For example, five entries whose first has two children give three today
     * rows and four grid tiles.
     */
    public void setList(ArrayList<HomeResponse> res) {
        pbLoadHome.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        todayList = res;
        ArrayList<HomeResponse> today = new ArrayList<>();

            HomeResponse mHomeR = todayList.get(0);

            today.add(mHomeR);

            // The children of today's edition are shown as separate entries
            if (!mHomeR.getChildren().isEmpty()) {
                int size = todayList.get(0).getChildren().size();

                for (int j = 0; j < size; j++) {
                    HomeResponse mHome = new HomeResponse();
                    mHome.setEd(mHomeR.getChildren().get(j).getEd());
                    mHome.setSku(mHomeR.getChildren().get(j).getSku());
                    mHome.setTitle(mHomeR.getChildren().get(j).getTitle());
                    mHome.setIssueNumber(mHomeR.getChildren().get(j).getIssueNumber());
                    mHome.setSubtitle(mHomeR.getChildren().get(j).getSubtitle());
                    mHome.setThumb(mHomeR.getChildren().get(j).getThumb());
                    mHome.setLink(mHomeR.getChildren().get(j).getLink());
                    mHome.setDate(mHomeR.getChildren().get(j).getDate());
                    mHome.setNeedLogin(mHomeR.getChildren().get(j).getNeedLogin());
                    // Each copy gets an empty children list, so the today adapter sees it as a
                    // single row.
                    mHome.setChildren(new ArrayList<>());
                    mHome.setYear(mHomeR.getChildren().get(j).getYear());
                    mHome.setDateOnTop(mHomeR.getChildren().get(j).getDateOnTop());
                    mHome.setId(mHomeR.getChildren().get(j).getId());
                    mHome.setParent(mHomeR.getChildren().get(j).getParent());
                    mHome.setFavorited(mHomeR.getChildren().get(j).getFavorited());

                    today.add(mHome);
                }
            }

        todayAdapter = new TodayAdapter(getActivity(), today);
        recyclerToday.setLayoutManager(mLinearLayoutManager);
        recyclerToday.setAdapter(todayAdapter);

        ArrayList<HomeResponse> lastEds = new ArrayList<>();


        // This changes the caller's list too, because todayList is that same object.
        todayList.remove(0);


        editionsAdapter = new LastEditionsHomeAdapter(getActivity(), todayList);
        recyclerLastEditions.setLayoutManager(mGridLayoutManager);
        recyclerLastEditions.setAdapter(editionsAdapter);


        // Stops the spinner started by a swipe or by EventUpdateHome.
        content.setRefreshing(false);
    }

    /**
     * No threadMode, so this runs on the posting thread. todayAdapter must already exist, so
     * setList must have run. CREATE sets the favorite and any other type clears it. Only the first
     * entry with a matching id changes.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(EventSetFavorite favorite) {

        int size = todayAdapter.mHome.size();
        for (int x = 0; x < size; x++) {
            if (todayAdapter.mHome.get(x).getId().intValue() == favorite.pageId) {
                if (favorite.type == EventSetFavorite.CREATE) {
                    todayAdapter.mHome.get(x).setFavorited(true);
                } else {
                    todayAdapter.mHome.get(x).setFavorited(false);
                }
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHomeError res) {
        Log.i("HOME", "ERROR");
        pbLoadHome.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        SnackbarUtil.showSnackbar(content, getString(R.string.erro_de_rede),
                Snackbar.LENGTH_LONG, R.color.error);


        // Fall back to the last cached home response
        ArrayList<HomeResponse> mHome = new ArrayList<>();
        Gson gson = new Gson();
        String json = GartetorSharedPreferences.getInstance().getStringValue("home");;
        HomeResponse[] cached = gson.fromJson(json, HomeResponse[].class);
        // A null decode, which Gson gives for a null string, leaves mHome empty, so only the
        // snackbar remains.
        if (cached != null) {
            mHome = new ArrayList<>(Arrays.asList(cached));
        }
        if (!mHome.isEmpty()){
            setList(mHome);
            scrollView.setVisibility(View.VISIBLE);
            // setList already shows scrollView; rvBottom is made visible only on this cached path.
            rvBottom.setVisibility(View.VISIBLE);
        }
        content.setRefreshing(false);
    }



    @Override
    public void onResume() {
        super.onResume();

        // The check avoids registering twice, which EventBus rejects with an exception.
        // Registering also delivers pending sticky events to the sticky handlers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reports a Home screen view to the app's analytics tracker; the cast requires
        // MainActivity as host.
        Tracker t = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
        t.setScreenName("Home");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Redraws rows whose data changed meanwhile, such as favorites that the EventSetFavorite
        // handler changes without notifying the adapter.
        if (todayAdapter != null)
            todayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // super.onStop sits in finally, so the lifecycle call still runs if unregister throws.
        try
        {
            EventBus.getDefault().unregister(this);
        }
        finally
        {
            super.onStop();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the grid's adapter, which then leaves the bus.
        recyclerLastEditions.setAdapter(null);
        // Nulls the six bound views through HomeFragment_ViewBinding; a second call throws.
        unbinder.unbind();
    }

    public void onViewClicked() {
        // Leaves the bus before LatestActivity opens; onResume registers the fragment again when
        // it returns.
        EventBus.getDefault().unregister(this);
        startActivity(new Intent(getActivity(), LatestActivity.class));
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(EventUpdateHome res) {
        content.setRefreshing(true);
        MyApi.getInstance().callHome();
    }
}
