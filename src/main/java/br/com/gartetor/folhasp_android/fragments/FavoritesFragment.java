/*
 * Favorites screen: a tab pager whose pages come from FavoritesFragmentAdapter, plus a filter
 * menu. On each resume it registers with EventBus and asks MyApi for favorites using the filter
 * fields ed, produtos, startDate and endDate. A received AllFavoritesResponse is cached as JSON in
 * shared preferences and re-posted as EventLoadFavorites for the pages. A network error event
 * shows a snackbar and re-posts the cached copy instead. The filter menu opens FilterActivity with
 * the current filters; its result replaces them, updates the badge count and fetches again.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.FilterActivity;
import br.com.gartetor.folhasp_android.activities.MainActivity;
import br.com.gartetor.folhasp_android.adapters.FavoritesFragmentAdapter;
import br.com.gartetor.folhasp_android.events.EventLoadFavorites;
import br.com.gartetor.folhasp_android.events.EventMyFavoritesError;
import br.com.gartetor.folhasp_android.events.EventShowFavoritesLoading;
import br.com.gartetor.folhasp_android.models.AllFavoritesResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoritesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Matched in onActivityResult to pick out the FilterActivity result.
     */
    public static final int REQUEST_CODE_FILTER = 1012;
    /**
     * Number shown on the filter badge: the count FilterActivity returns, plus one when either
     * date is set. For example, a returned count of 2 with a start date gives 3.
     */
    public int badgeCount = 0;
    /**
     * Passed along in EventLoadFavorites. It is true for the first response after creation or
     * after a filter result with RESULT_OK, then reset to false once posted.
     */
    public boolean refreshScreen = true;
    /**
     * -1 until the first response arrives, then the combined number of issues and favorites in
     * that response, set only once. A value of 0 hides both filter menu items.
     */
    public int searchResultSize = -1;

    private String mParam1;
    private String mParam2;

    public Long pageId;

    public AllFavoritesResponse allFavoritesResponse;
    /**
     * Filter values sent with the favorites request. The two dates are held as ddMMyyyy strings,
     * and null means no filter.
     */
    public String ed;
    public String produtos;
    public String startDate;
    public String endDate;

    public FavoritesFragmentAdapter adapter;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    Unbinder unbinder;

    public FavoritesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoritesFragment.
     */
    public static FavoritesFragment newInstance(String param1, String param2) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The first color is for unselected tabs, the second for the selected one.
        tabs.setTabTextColors(getResources().getColor(R.color.tab_disabled), getResources().getColor(R.color.colorAccent));

        adapter = new FavoritesFragmentAdapter(getChildFragmentManager(), getActivity());

        pager.setAdapter(adapter);
        // Must follow setAdapter, since setupWithViewPager builds the tabs from the pager's
        // adapter.
        tabs.setupWithViewPager(pager);

        // Runs after the tabs exist so their title TextViews receive the custom font.
        apply(tabs);

        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, and onResume can follow
        // onPause without an onStop in between, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called after registering so the fragment is already subscribed when a response event is
        // posted.
        callGetFavorites();

        //Analytics
        Tracker mTracker = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
        mTracker.setScreenName("Favoritos");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        try {
            // In try/finally so super.onStop still runs if unregister throws.
            EventBus.getDefault().unregister(this);
        } finally {
            super.onStop();
        }
    }

    @Subscribe
    public void onEvent(AllFavoritesResponse allFavoritesResponse) {
        this.allFavoritesResponse = allFavoritesResponse;

        if (allFavoritesResponse != null) {
            if (searchResultSize == -1) {
                // Counted from the first response only, since the -1 check blocks later updates.
                // The menu is rebuilt so that a zero can hide the filter.
                searchResultSize = this.allFavoritesResponse.issues.size() + this.allFavoritesResponse.favorites.size();
                getActivity().invalidateOptionsMenu();
            }
            Gson favorites = new Gson();
            // Saved under the key favorites so the error handler can show the last good result.
            GartetorSharedPreferences.getInstance().setStringValue("favorites", favorites.toJson(this.allFavoritesResponse));
            // refreshScreen is read before it is cleared, so only the first delivery after it is
            // set carries true.
            EventBus.getDefault().post(new EventLoadFavorites(this.allFavoritesResponse, refreshScreen));
            refreshScreen = false;
        }
    }

    @Subscribe
    public void onEvent(EventMyFavoritesError error) {
        SnackbarUtil.showSnackbar(pager, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);

        String favorites = GartetorSharedPreferences.getInstance().getStringValue("favorites");
        // An empty cache leaves any response already held in memory in place, and nothing is
        // posted if there is none.
        if (!favorites.isEmpty()) {
            Gson gson = new Gson();
            allFavoritesResponse = gson.fromJson(favorites, AllFavoritesResponse.class);
        }

        if (allFavoritesResponse != null) {
            // Posted with refresh true so the pages redraw from the cached or in-memory data.
            EventBus.getDefault().post(new EventLoadFavorites(allFavoritesResponse, true));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound pager and tabs once the view is gone.
        unbinder.unbind();
    }

    /**
     * Walks the view tree under root and sets the bundled font on every TextView, recursing into
     * nested groups such as the individual tab views.
     */
    protected void apply(final ViewGroup root) {
        final Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Folha_Grafico-Medium.ttf");
        for (int i = 0; i < root.getChildCount(); i++) {
            final View v = root.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof ViewGroup) {
                apply((ViewGroup) v);
            }
        }
    }

    public void callGetFavorites() {
        // Has no return value; the fragment receives the favorites in the AllFavoritesResponse
        // handler above.
        MyApi.getInstance().getMyFavorites(this.ed, pageId, startDate, endDate, produtos);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so rebuilds from invalidateOptionsMenu do not add the filter items
        // again.
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);

        // Three cases. No results hides both items. A positive badgeCount shows the badge item
        // with the count and hides the plain icon. Otherwise the plain icon shows. While
        // searchResultSize is still -1, the badge rules apply.
        if (searchResultSize == 0) {
            ActionItemBadge.hide(menu.findItem(R.id.action_filter_badge));
            menu.findItem(R.id.action_filter).setVisible(false);
        } else {
            if (this.badgeCount > 0) {
                ActionItemBadge.update(getActivity(), menu.findItem(R.id.action_filter_badge), getResources().getDrawable(R.drawable.ic_filter), new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge, Color.parseColor("#0078a4"), Color.parseColor("#0078a4"), Color.WHITE), badgeCount);
                menu.findItem(R.id.action_filter).setVisible(false);
            } else {
                ActionItemBadge.hide(menu.findItem(R.id.action_filter_badge));
                menu.findItem(R.id.action_filter).setVisible(true);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Either filter item opens FilterActivity in its non-advanced mode for the favorites
        // screen, seeded with the current filters.
        if (item.getItemId() == R.id.action_filter || item.getItemId() == R.id.action_filter_badge) {
            Intent intent = new Intent(getActivity(), FilterActivity.class);
            intent.putExtra("isAdvanced", false);
            intent.putExtra("screen", "favorites");
            if (this.ed != null) {
                intent.putExtra("ed", this.ed);
            }
            if (this.produtos != null && !this.produtos.isEmpty()) {
                intent.putExtra("produtos", this.produtos);
            }
            if (this.startDate != null && !this.startDate.isEmpty()) {
                // Turns the stored ddMMyyyy string back into epoch milliseconds at midnight in the
                // device time zone. If it cannot be parsed, the extra is left out.
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(this.startDate));
                    intent.putExtra("startDate", c.getTime().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (this.endDate != null && !this.endDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(this.endDate));
                    intent.putExtra("endDate", c.getTime().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            startActivityForResult(intent, REQUEST_CODE_FILTER);
        }

        // Falls through to super even after starting the filter screen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILTER) {
            // With no result data the filters stay as they were and only the menu is rebuilt.
            if (data != null) {
                // Extras missing from the result clear the matching filter below, so the result
                // fully replaces the previous filter state.
                if (data.hasExtra("badgeCount")) {
                    this.badgeCount = data.getIntExtra("badgeCount", 0);
                }
                if (data.hasExtra("startDate") || data.hasExtra("endDate")) {
                    this.badgeCount++;
                }

                // Dates come back as epoch milliseconds and are turned into ddMMyyyy strings for
                // the request.
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

                if (data.hasExtra("startDate")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(data.getLongExtra("startDate", 0)));
                    this.startDate = sdf.format(c.getTime());
                } else {
                    this.startDate = null;
                }
                if (data.hasExtra("endDate")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(data.getLongExtra("endDate", 0)));
                    this.endDate = sdf.format(c.getTime());
                } else {
                    this.endDate = null;
                }
                if (data.hasExtra("produtos")) {
                    this.produtos = data.getStringExtra("produtos");
                } else {
                    this.produtos = null;
                }
                if (data.hasExtra("ed")) {
                    this.ed = data.getStringExtra("ed");
                } else {
                    this.ed = null;
                }

                // Only an OK result makes the next response refresh the pages, but a refetch
                // happens for any result that carries data.
                if (resultCode == Activity.RESULT_OK) {
                    this.refreshScreen = true;
                }

                // Loading is signalled before the request so the pages can show progress until
                // EventLoadFavorites arrives.
                EventBus.getDefault().post(new EventShowFavoritesLoading());
                callGetFavorites();
            }

            // Rebuilds the menu so the new badgeCount is shown.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
