/*
 * Shows recent newspaper editions in a two-column grid, with data requested through MyApi and
 * results arriving later as EventBus events handled on the main thread. onCreate asks for the
 * latest list. Each list that arrives is cached as JSON under "latest" and passed to setList, and
 * that cache is shown if a request fails before any grid exists. The filter menu opens
 * FilterActivity, and its result stores filter state in startDate, endDate, produtos, ed and
 * badgeCount, then either reloads the latest list or starts a paged searchLastIssues search. The
 * flag getting, pageNumber and editionsAdapter are shared by the request, response and reset
 * paths: a null adapter means the next list replaces the grid. A sticky login event opens a login
 * web view, whose result can open the reader for a chosen edition.
 */
package br.com.gartetor.folhasp_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.LastEditionsHomeAdapter;
import br.com.gartetor.folhasp_android.events.EventCallLoginWIthoutLogout;
import br.com.gartetor.folhasp_android.events.EventLatestError;
import br.com.gartetor.folhasp_android.events.EventLogin;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.SearchLastIssuesResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.NetworkUtil;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LatestActivity extends GartetorBaseActivity {
    /**
     * Request codes let onActivityResult tell the login result from the filter result.
     */
    public static final int REQUEST_CODE_LOGIN = 3002;
    public static final int REQUEST_CODE_FILTER = 1012;


    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Attached to the RecyclerView only when setList creates the first adapter.
     */
    private GridLayoutManager mGridLayoutManager;
    @BindView(R.id.rvBottom)
    RelativeLayout rvBottom;


    /**
     * Null means the next non-empty list builds a new adapter and replaces the grid;
     * onActivityResult sets it to null to start a new result set.
     */
    private LastEditionsHomeAdapter editionsAdapter;

    @BindView(R.id.mainScroll)
    NestedScrollView mainScroll;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.acervoTextview)
    TextView acervoTextview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.loadMore)
    ViewGroup loadMore;
    @BindView(R.id.progressBottom)
    ProgressBar progressBottom;

    /**
     * Next page sent to searchLastIssues. It is reset to 1 for a new filter and incremented after
     * each search response.
     */
    public Integer pageNumber = 1;
    /**
     * True while a request is pending. loadMore does nothing while it is set, and each of the
     * three result and error handlers clears it.
     */
    public boolean getting = false;
    /**
     * Number of active filters shown on the filter icon; any value above zero swaps in the badged
     * menu item.
     */
    public int badgeCount = 0;
    /**
     * Dates are held as ddMMyyyy strings and passed unchanged to searchLastIssues; they are
     * converted to and from epoch milliseconds only when exchanged with FilterActivity.
     */
    public String startDate;
    public String endDate;
    public String produtos;
    /**
     * Passed back to FilterActivity only; it is not part of the search call.
     */
    public String ed;

    /**
     * Set in onActivityResult to tell a filtered search from a plain latest-list load.
     */
    public boolean isSearch = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lastest);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mGridLayoutManager = new GridLayoutManager(this, 2);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The pull gesture starts disabled, so the refresh listener below fires only if the layout
        // is enabled later.
        swipeRefresh.setEnabled(false);


        ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();
        acervoTextview.setMovementMethod(LinkMovementMethod.getInstance());
        // The anchor is built by string concatenation around the configured collection link, and
        // LinkMovementMethod set above makes it clickable.
        acervoTextview.setText(Html.fromHtml("Para edições mais antigas acesse o <a href=" + configLinks.getAcervoLink().getValue() + ">Acervo Folha</a>."));
        // Must run after setText, because it rewrites the spans of the text already in the view.
        stripUnderlines(acervoTextview);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyApi.getInstance().getLatest();
            }
        });

        apply(loadMore);
        // First load. The answer arrives as onEvent(ArrayList) or, on failure, as
        // EventLatestError.
        MyApi.getInstance().getLatest();
    }

    @Override
    public void onDestroy() {
        // Releases the grid's adapter, which then leaves the bus.
        recycler.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Walks the view tree depth first and sets the asset font on every TextView found. The
     * typeface is loaded again on each call, including each recursive call.
     */
    public void apply(ViewGroup vg) {
        Typeface typeface =
                Typeface.createFromAsset(getApplicationContext().getAssets()
                        , "fonts/Folha_Grafico-Medium.ttf");
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            } else if (v instanceof ViewGroup) {
                apply((ViewGroup) v);
            }
        }
    }

    /**
     * Copies the text into a SpannableString and swaps each URLSpan for a URLSpanNoUnderline with
     * the same URL and the same start and end, so links keep working without an underline.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Keeps the link behaviour of URLSpan but changes how it is drawn.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        /**
         * Lets a Parcel rebuild this span through the protected Parcel constructor.
         */
        public static final Creator<URLSpanNoUnderline> CREATOR = new Creator<URLSpanNoUnderline>() {

            @Override
            public URLSpanNoUnderline createFromParcel(final Parcel source) {
                return new URLSpanNoUnderline(source);
            }

            @Override
            public URLSpanNoUnderline[] newArray(final int size) {
                return new URLSpanNoUnderline[size];
            }
        };

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Must come after super, which turns underlining on for links.
            ds.setUnderlineText(false);
        }

        protected URLSpanNoUnderline(Parcel src) {
            super(src);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
        }

    }

    /**
     * Swaps the button for the bottom spinner before the request. The response handlers hide the
     * spinner, and the search handler decides whether the button comes back.
     */
    @OnClick(R.id.loadMore)
    public void onViewClicked() {
        loadMore.setVisibility(View.GONE);
        progressBottom.setVisibility(View.VISIBLE);
        loadMore();
    }

    /**
     * Sends the current filter fields with pageNumber. Repeated taps while a request is pending
     * send nothing.
     */
    public void loadMore() {
        if (!getting) {
            getting = true;
            MyApi.getInstance().searchLastIssues("ANDROID", startDate, endDate, produtos, pageNumber);
        }
    }

    /**
     * An empty list returns early, leaving the top spinner and the hidden scroll view as they
     * were. The first non-empty list creates the adapter and later lists are appended with
     * addItens.
     */
    public void setList(ArrayList<HomeResponse> response) {
        if (response.size() == 0)
            return;
        progress.setVisibility(View.GONE);
        mainScroll.setVisibility(View.VISIBLE);
        if (editionsAdapter == null) {
            editionsAdapter = new LastEditionsHomeAdapter(LatestActivity.this, response);
            recycler.setLayoutManager(mGridLayoutManager);
            recycler.setAdapter(editionsAdapter);
        } else {
            editionsAdapter.addItens(response);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<HomeResponse> response) {
        swipeRefresh.setRefreshing(false);
        progressBottom.setVisibility(View.GONE);
        getting = false;
        GartetorSharedPreferences.getInstance().setStringValue("latest", new Gson().toJson(response));
        setList(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchLastIssuesResponse response) {
        swipeRefresh.setRefreshing(false);
        progressBottom.setVisibility(View.GONE);
        getting = false;
        if (response.totalPages <= pageNumber) {
            loadMore.setVisibility(View.GONE);
        } else {
            loadMore.setVisibility(View.VISIBLE);
        }
        pageNumber++;
        setList(response.content);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLatestError error) {
        progressBottom.setVisibility(View.GONE);
        getting = false;
        swipeRefresh.setRefreshing(false);
        Log.i("LASTEST", "ERROR");
        SnackbarUtil.showSnackbar(recycler, getString(R.string.erro_de_rede), Snackbar.LENGTH_LONG, R.color.error);
        if (editionsAdapter != null)
            return;
        // Fall back to the last cached list, if there is one
        HomeResponse[] cached = new Gson().fromJson(GartetorSharedPreferences.getInstance().getStringValue("latest"), HomeResponse[].class);
        if (cached == null)
            return;
        setList(new ArrayList<>(Arrays.asList(cached)));
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final EventCallLoginWIthoutLogout event) {
        EventBus.getDefault().removeStickyEvent(event);
        ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();
        if (configLinks == null) {
            SnackbarUtil.showSnackbar(recycler, getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
        } else {
            Intent it = new Intent(this, WebViewActivity.class);
            it.putExtra("title", "Login");
            it.putExtra("type", "login");
            it.putExtra("url", configLinks.getLoginLink().getValue());
            it.putExtra("home_response", event.homeResponse);
            // onActivityResult looks for home_response in the returned intent to decide whether to
            // open the reader.
            startActivityForResult(it, REQUEST_CODE_LOGIN);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        if (badgeCount > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_filter);
            ActionItemBadge.update(this, menu.findItem(R.id.action_filter_badge), drawable, new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge, Color.parseColor("#0078a4"), Color.parseColor("#0078a4"), Color.WHITE), badgeCount);
            menu.findItem(R.id.action_filter).setVisible(false);
        } else {
            ActionItemBadge.hide(menu.findItem(R.id.action_filter_badge));
            menu.findItem(R.id.action_filter).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.action_filter || item.getItemId() == R.id.action_filter_badge) {
            Intent it = new Intent(this, FilterActivity.class);
            it.putExtra("isAdvanced", false);
            it.putExtra("screen", "issues");
            if (ed != null)
                it.putExtra("ed", ed);

            if (produtos != null && !produtos.isEmpty())
                it.putExtra("produtos", produtos);
            if (startDate != null && !startDate.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(dateFormat.parse(startDate));
                    it.putExtra("startDate", c.getTime().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (endDate != null && !endDate.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(dateFormat.parse(endDate));
                    it.putExtra("endDate", c.getTime().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            startActivityForResult(it, REQUEST_CODE_FILTER);
        }
        // Every item, including home and filter, still reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            // Posted sticky, so subscribers that register later still receive the login.
            EventBus.getDefault().postSticky(new EventLogin());

            if (data.hasExtra("home_response")) {
                // This Realm instance is local to the branch and closed at its end. It is separate
                // from the activity's realm field, which onDestroy closes.
                Realm realm = Realm.getDefaultInstance();
                // Finds an Issue with the same ed that is marked downloaded. With no connection
                // and no such copy, a snackbar is shown; otherwise the reader opens with the same
                // edition.
                Issue issue = realm.where(Issue.class).equalTo("ed", ((HomeResponse) data.getParcelableExtra("home_response")).getEd()).equalTo("downloaded", true).findFirst();
                if (NetworkUtil.getConnectivityStatus(LatestActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED && issue == null) {
                    SnackbarUtil.showSnackbar(toolbar, getString(R.string.no_internet), Snackbar.LENGTH_SHORT, R.color.error);
                } else {
                    Intent it = new Intent(LatestActivity.this, ReaderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("home_response", data.getParcelableExtra("home_response"));
                    it.putExtras(bundle);
                    startActivity(it);
                }
                realm.close();
            }
        } else if (requestCode == REQUEST_CODE_FILTER) {
            if (data != null) {
                if (data.hasExtra("badgeCount")) {
                    // badgeCount takes the returned count, then gains one if either date is
                    // present. For example, a returned count of 2 with a startDate gives 3.
                    badgeCount = data.getIntExtra("badgeCount", 0);
                }
                if (data.hasExtra("startDate") || data.hasExtra("endDate"))
                    badgeCount = badgeCount + 1;

                // Returned milliseconds are turned back into ddMMyyyy strings. A missing extra
                // clears its field, as it does for produtos and ed below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                if (data.hasExtra("startDate")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(data.getLongExtra("startDate", 0)));
                    startDate = dateFormat.format(c.getTime());
                } else {
                    startDate = null;
                }


                if (data.hasExtra("endDate")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(data.getLongExtra("endDate", 0)));
                    endDate = dateFormat.format(c.getTime());
                } else {
                    endDate = null;
                }


                if (data.hasExtra("produtos")) {
                    produtos = data.getStringExtra("produtos");
                } else {
                    produtos = null;
                }

                if (data.hasExtra("ed")) {
                    ed = data.getStringExtra("ed");
                } else {
                    ed = null;
                }

                // On OK the list is reset: nulling the adapter makes the next response replace the
                // grid, pageNumber restarts at 1, and getting blocks loadMore until the reply.
                // With no dates and a zero badge the plain latest list is fetched; otherwise page
                // 1 of the search is requested.
                if (resultCode == Activity.RESULT_OK) {
                    mainScroll.scrollTo(0, 0);
                    progress.setVisibility(View.VISIBLE);
                    mainScroll.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                    editionsAdapter = null;
                    pageNumber = 1;
                    isSearch = true;
                    loadMore.setVisibility(View.VISIBLE);
                    getting = true;
                    if (startDate == null && endDate == null && badgeCount == 0) {
                        loadMore.setVisibility(View.GONE);
                        isSearch = false;
                        MyApi.getInstance().getLatest();
                    } else {
                        isSearch = true;
                        loadMore.setVisibility(View.VISIBLE);
                        MyApi.getInstance().searchLastIssues("ANDROID", startDate, endDate, produtos, pageNumber);
                    }
                } else if (startDate == null && endDate == null && produtos == null) {
                    mainScroll.scrollTo(0, 0);
                    progress.setVisibility(View.VISIBLE);
                    mainScroll.setVisibility(View.GONE);
                    loadMore.setVisibility(View.GONE);
                    editionsAdapter = null;
                    pageNumber = 1;
                    getting = true;
                    isSearch = false;
                    MyApi.getInstance().getLatest();
                }
            }
            Log.d("PAGINACAO", "" + pageNumber);

            // Redraws the menu so the badge matches the new badgeCount.
            invalidateOptionsMenu();
        }
    }


}
