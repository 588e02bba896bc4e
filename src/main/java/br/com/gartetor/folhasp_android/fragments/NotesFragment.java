/*
 * Hosts the notes tabs and fetches their data. callGetNotes() sends the current filter to MyApi,
 * and the answer comes back on EventBus in one of two forms. An AllNotesResponse is kept, cached
 * as JSON in shared preferences and rebroadcast as EventLoadNotes for the child tabs. An
 * EventGetAllNotesError falls back to that cache. onOptionsItemSelected hands the filter to
 * FilterActivity, and onActivityResult stores what comes back and refetches; bus events are
 * received only between onResume and onStop.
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
import br.com.gartetor.folhasp_android.adapters.NotesFragmentAdapter;
import br.com.gartetor.folhasp_android.events.EventGetAllNotesError;
import br.com.gartetor.folhasp_android.events.EventLoadNotes;
import br.com.gartetor.folhasp_android.events.EventShowFavoritesLoading;
import br.com.gartetor.folhasp_android.models.AllNotesResponse;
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
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Notes screen, twin of FavoritesFragment: tabs by edition and by page over a pager, an optional
 * filter (products, date range) edited in FilterActivity, and a cached copy of the last response
 * for when the request fails.
 */
public class NotesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code matched in onActivityResult to pick out FilterActivity's answer.
     */
    public static final int REQUEST_CODE_FILTER = 1012;
    /**
     * Count on the filter badge: FilterActivity's badgeCount extra, plus one when any date bound
     * is set; 0 shows the plain filter icon instead.
     */
    public int badgeCount = 0;
    /**
     * Sent with each EventLoadNotes: true for the first delivery after creation or after a filter
     * returns RESULT_OK, then reset to false after that delivery.
     */
    public boolean refreshScreen = true;
    /**
     * -1 until the first response is counted; 0 hides the filter actions.
     */
    public int searchResultSize = -1;

    public Long pageId;

    /**
     * Last response, read back by the tabs in showParentAnswer(); the error handler replaces it
     * with the cached JSON when a cached copy exists.
     */
    public AllNotesResponse allNotesResponse;
    public String ed;
    /**
     * Product filter text from FilterActivity, sent back to it and passed to getAllNotes; null
     * when no product filter is chosen.
     */
    public String produtos;
    /**
     * ddMMyyyy strings, the form passed to getAllNotes; FilterActivity exchanges epoch milliseconds.
     */
    public String startDate;
    public String endDate;

    public NotesFragmentAdapter adapter;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    Unbinder unbinder;

    public NotesFragment() {
        // Required empty public constructor
    }

    public static NotesFragment newInstance(String param1, String param2) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        unbinder = ButterKnife.bind(this, view);

        tabs.setTabTextColors(getResources().getColor(R.color.tab_disabled), getResources().getColor(R.color.colorAccent));

        // The child fragment manager makes the tabs children of this fragment, which their
        // getParentFragment() casts rely on.
        adapter = new NotesFragmentAdapter(getChildFragmentManager(), getActivity());

        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);

        // Runs after setupWithViewPager, which creates the tab views whose TextViews get the font;
        // earlier there would be nothing to style.
        apply(tabs);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects registering the same subscriber twice, and onResume can follow onPause
        // without an onStop in between, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refetches on every resume using the current filter.
        callGetNotes();

        //Analytics
        Tracker mTracker = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
        mTracker.setScreenName("Anotações");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);
        } finally {
            super.onStop();
        }
    }

    /**
     * No threadMode is set, so this runs on the thread that posted the response; the tabs receive
     * the rebroadcast EventLoadNotes on the main thread.
     */
    @Subscribe
    public void onEvent(AllNotesResponse allNotesResponse) {
        this.allNotesResponse = allNotesResponse;

        if (allNotesResponse != null) {
            // Only the first response counts, so a filtered response cannot hide the filter action.
            if (searchResultSize == -1) {
                // Example: 2 issues and 4 notes give 6 and keep the filter shown; an empty first
                // answer gives 0 and hides the filter actions.
                searchResultSize = this.allNotesResponse.issues.size() + this.allNotesResponse.notes.size();
                getActivity().invalidateOptionsMenu();
            }
            // Cached under "notes" for the error handler below, which reads the same key.
            GartetorSharedPreferences.getInstance().setStringValue("notes", new Gson().toJson(this.allNotesResponse));
            EventBus.getDefault().post(new EventLoadNotes(this.allNotesResponse, refreshScreen));
            refreshScreen = false;
        }
    }

    @Subscribe
    public void onEvent(EventGetAllNotesError error) {
        // The network error is shown first; the cached data then fills the tabs if there is any.
        SnackbarUtil.showSnackbar(pager, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);

        String notes = GartetorSharedPreferences.getInstance().getStringValue("notes");
        if (!notes.isEmpty()) {
            allNotesResponse = new Gson().fromJson(notes, AllNotesResponse.class);
        }

        // With neither a cache nor an earlier response, nothing is posted and the tabs keep what
        // they had; otherwise the post always carries refreshScreen true.
        if (allNotesResponse != null) {
            EventBus.getDefault().post(new EventLoadNotes(allNotesResponse, true));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Applies the bundled font to every TextView under root, recursing into nested groups.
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

    /**
     * Filter fields go in the same places as getMyFavorites: edition, page id, start, end, products.
     */
    public void callGetNotes() {
        // The result is not read here: the answer arrives later on the bus as AllNotesResponse or
        // EventGetAllNotesError.
        MyApi.getInstance().getAllNotes(this.ed, pageId, startDate, endDate, produtos);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);

        // There are three states. A size of 0 hides both filter items. Otherwise a badgeCount
        // above 0 shows the badge item with the count and hides the plain one, and a badgeCount of
        // 0 does the reverse. Before the first answer the size is -1, so the filter is offered.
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

        if (item.getItemId() == R.id.action_filter || item.getItemId() == R.id.action_filter_badge) {
            Intent intent = new Intent(getActivity(), FilterActivity.class);
            intent.putExtra("isAdvanced", false);
            intent.putExtra("screen", "notes");
            if (this.produtos != null && !this.produtos.isEmpty()) {
                intent.putExtra("produtos", this.produtos);
            }
            // FilterActivity takes dates as epoch milliseconds, so the ddMMyyyy fields are parsed
            // back. If the start fails to parse, the end extra is skipped too, since both share
            // the try.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            try {
                if (this.startDate != null && !this.startDate.isEmpty()) {
                    intent.putExtra("startDate", sdf.parse(this.startDate).getTime());
                }
                if (this.endDate != null && !this.endDate.isEmpty()) {
                    intent.putExtra("endDate", sdf.parse(this.endDate).getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_CODE_FILTER);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When data is null, as when FilterActivity closes without setting a result, the filter
        // and badge stay as they were and no request is made; only the menu is redrawn.
        if (requestCode == REQUEST_CODE_FILTER) {
            if (data != null) {
                if (data.hasExtra("badgeCount")) {
                    this.badgeCount = data.getIntExtra("badgeCount", 0);
                }
                // Example: a badgeCount extra of 2 with a start date gives 3; start and end
                // together still add only one.
                if (data.hasExtra("startDate") || data.hasExtra("endDate")) {
                    this.badgeCount++;
                }

                // The result replaces the whole filter: a missing field is cleared.
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                this.startDate = data.hasExtra("startDate") ? sdf.format(new Date(data.getLongExtra("startDate", 0))) : null;
                this.endDate = data.hasExtra("endDate") ? sdf.format(new Date(data.getLongExtra("endDate", 0))) : null;
                this.produtos = data.hasExtra("produtos") ? data.getStringExtra("produtos") : null;

                // Only RESULT_OK forces a refresh; other result codes still apply the new filter
                // and refetch with the current flag.
                if (resultCode == Activity.RESULT_OK) {
                    this.refreshScreen = true;
                }

                EventBus.getDefault().post(new EventShowFavoritesLoading());
                callGetNotes();
            }

            getActivity().invalidateOptionsMenu();
        }
    }
}
