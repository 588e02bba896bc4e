/*
 * Lets the user pick a date range and product, section and theme ids to filter by, then hands the
 * choice back to the launching screen as an activity result. onCreate seeds the dates and
 * preselected ids from the launching intent's extras and asks MyApi for either the simple or the
 * advanced filter lists. The list responses and errors arrive through EventBus subscriber methods
 * on the main thread, where the FilterListAdapters are built. The filter button returns RESULT_OK
 * with the ids held by the adapters, while back returns RESULT_CANCELED with whatever the current
 * intent still carries. The date pickers and onDateSet share firstDate, secondDate and the
 * isFirstDate flag.
 */
package br.com.gartetor.folhasp_android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.FilterListAdapter;
import br.com.gartetor.folhasp_android.events.EventAdvancedFIlterError;
import br.com.gartetor.folhasp_android.events.EventSimpleFilterError;
import br.com.gartetor.folhasp_android.models.AdvancedFilterResponse;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.SimpleFilterResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterActivity extends GartetorBaseActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * A null firstDate or secondDate means no bound is chosen on that side. minDate is only the
     * lower limit for the start picker.
     */
    Calendar firstDate, secondDate, minDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    // DATES UI
    @BindView(R.id.tvDateStart)
    TextView tvDateStart;
    @BindView(R.id.tvDateEnd)
    TextView tvDateEnd;
    /**
     * Kept in ddMMyyyy and filled only from intent extras, never from the pickers; they are the
     * date arguments of the advanced request and stay null when the extras are absent.
     */
    public String startDateString, endDateString;
    @BindView(R.id.btFitrar)
    ViewGroup btFitrar;
    @BindView(R.id.btLimparFiltro)
    ViewGroup btLimparFiltro;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private LinearLayoutManager mLinearLayoutManagerProducts;
    @BindView(R.id.tvTitlleList1)
    TextView tvProducts;
    @BindView(R.id.tvTitlleList2)
    TextView tvNotes;
    @BindView(R.id.tvTitlleList3)
    TextView tvThemes;
    @BindView(R.id.recycler2)
    RecyclerView recycler2;
    private LinearLayoutManager mLinearLayoutManagerNotes;
    @BindView(R.id.recycler3)
    RecyclerView recycler3;
    private LinearLayoutManager mLinearLayoutManagerThemes;
    private FilterListAdapter adapterProducts, adapterNotes, adapterThemes;
    @BindView(R.id.viewRoot)
    CoordinatorLayout viewRoot;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.llStart)
    LinearLayout llStart;
    @BindView(R.id.llEnd)
    LinearLayout llEnd;
    /**
     * Set by openDateStart so that onDateSet writes to the start field; cleared once a date is set
     * or the start dialog is cancelled, so by default a picked date goes to the end field.
     */
    public boolean isFirstDate;
    public String keyword;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tvTitleTime)
    TextView tvTitleTime;
    /**
     * Passed to the simple filter-list request.
     */
    public String screen;
    @BindView(R.id.tvAcervo)
    TextView tvAcervo;
    /**
     * Total count of selected ids across products, sections and themes, sent back as the
     * "badgeCount" extra.
     */
    public int badgeCount;
    /**
     * Received from the intent, used in the advanced request and echoed back unchanged in every
     * result.
     */
    public String ed;
    /**
     * Preselected ids parsed from comma-separated extras and handed to the adapters through
     * setArrays; they stay empty lists when an extra is missing.
     */
    public ArrayList<String> produtos = new ArrayList<>();
    public ArrayList<String> cadernos = new ArrayList<>();
    public ArrayList<String> temas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("FILTROS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Request-side date format, e.g. day 5 with Calendar.MONTH 2 yields "0503" followed by the
        // four-digit year, without separators.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        if (getIntent().hasExtra("startDate")) {
            Calendar calendar = Calendar.getInstance();
            // The extra holds epoch milliseconds; the 0L default is never used because hasExtra
            // was checked first.
            calendar.setTime(new Date(getIntent().getLongExtra("startDate", 0L)));
            firstDate = Calendar.getInstance();
            firstDate.setTime(new Date(getIntent().getLongExtra("startDate", 0L)));
            startDateString = sdf.format(calendar.getTime());
            // Manual zero padding for the displayed dd/MM/yyyy text; Calendar.MONTH is zero-based,
            // hence the +1 (month index 8 shows as "09").
            String dayofmonth = firstDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + firstDate.get(Calendar.DAY_OF_MONTH) : firstDate.get(Calendar.DAY_OF_MONTH) + "";
            String month = firstDate.get(Calendar.MONTH) + 1 < 10 ? "0" + (firstDate.get(Calendar.MONTH) + 1) : (firstDate.get(Calendar.MONTH) + 1) + "";
            String year = firstDate.get(Calendar.YEAR) + "";
            tvDateStart.setText(dayofmonth + "/" + month + "/" + year);
        }
        if (getIntent().hasExtra("endDate")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(getIntent().getLongExtra("endDate", 0L)));
            endDateString = sdf.format(calendar.getTime());
            secondDate = Calendar.getInstance();
            secondDate.setTime(new Date(getIntent().getLongExtra("endDate", 0L)));
            String dayofmonth = secondDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + secondDate.get(Calendar.DAY_OF_MONTH) : secondDate.get(Calendar.DAY_OF_MONTH) + "";
            String month = secondDate.get(Calendar.MONTH) + 1 < 10 ? "0" + (secondDate.get(Calendar.MONTH) + 1) : (secondDate.get(Calendar.MONTH) + 1) + "";
            String year = secondDate.get(Calendar.YEAR) + "";
            tvDateEnd.setText(dayofmonth + "/" + month + "/" + year);
        }

        if (getIntent().hasExtra("produtos")) {
            final String produtos = getIntent().getStringExtra("produtos");
            // The regex also trims spaces around commas, so "3 , 7,9" becomes [3, 7, 9]; an empty
            // string gives a one-element list holding "".
            this.produtos = new ArrayList<>(Arrays.asList(produtos.split("\\s*,\\s*")));
        }
        if (getIntent().hasExtra("cadernos")) {
            final String cadernos = getIntent().getStringExtra("cadernos");
            this.cadernos = new ArrayList<>(Arrays.asList(cadernos.split("\\s*,\\s*")));
        }
        if (getIntent().hasExtra("temas")) {
            final String temas = getIntent().getStringExtra("temas");
            this.temas = new ArrayList<>(Arrays.asList(temas.split("\\s*,\\s*")));
        }

        // Configure min date
        ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();
        // Setting the year to 0 leaves the start picker with practically no lower bound.
        if (configLinks == null || configLinks.getMinSearchDate() == null) {
            minDate = Calendar.getInstance();
            minDate.set(Calendar.YEAR, 0);
        } else {
            minDate = Calendar.getInstance();
            // The configured minimum must be dd/MM/yyyy; if it fails to parse, the same year-0
            // fallback applies.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateInString = configLinks.getMinSearchDate();
            try {
                Date date = simpleDateFormat.parse(dateInString);
                minDate.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                minDate.set(Calendar.YEAR, 0);
            }
        }

        // Set before the text so the anchor produced by Html.fromHtml responds to taps.
        tvAcervo.setMovementMethod(LinkMovementMethod.getInstance());
        if (configLinks != null) tvAcervo.setText(Html.fromHtml("Para edições mais antigas acesse o <a href=" + configLinks.getAcervoLink().getValue() + ">Acervo Folha</a>."));
        // Must follow setText because it rebuilds whatever text the view currently holds.
        stripUnderlines(tvAcervo);

        apply(btFitrar);
        apply(btLimparFiltro);
        if (getIntent().hasExtra("keyword"))
            keyword = getIntent().getStringExtra("keyword");
        if (getIntent().hasExtra("screen"))
            screen = getIntent().getStringExtra("screen");
        if (getIntent().hasExtra("ed"))
            ed = getIntent().getStringExtra("ed");
        // Chooses both the request and the layout: advanced shows all three lists and hides the
        // date section, while simple shows only products plus the date section.
        boolean isAdvanced = getIntent().getBooleanExtra("isAdvanced", false);
        if (isAdvanced) {
            MyApi.getInstance().getAdvancedFilter(keyword, startDateString, endDateString, ed);
            recycler2.setVisibility(View.VISIBLE);
            recycler3.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            tvTitleTime.setVisibility(View.GONE);
        } else {
            MyApi.getInstance().getFilterList(screen);
            recycler2.setVisibility(View.GONE);
            recycler3.setVisibility(View.GONE);
            tvNotes.setVisibility(View.GONE);
            tvThemes.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            tvTitleTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the view tree recursively and applies the asset font to each TextView found; the
     * Typeface is loaded anew on each call, including each nested group.
     */
    public void apply(ViewGroup vg) {
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Folha_Grafico-Medium.ttf");
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof ViewGroup)
                apply((ViewGroup) v);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns the superclass result, so no menu items of its own are added.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Discards edits made on this screen: dates and ids are rebuilt from the current intent, so
     * after the clear button swaps in an empty intent, back reports an empty filter. Dates are
     * returned only when both extras exist.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("startDate") && getIntent().hasExtra("endDate")) {
            firstDate = Calendar.getInstance();
            firstDate.setTime(new Date(getIntent().getLongExtra("startDate", 0L)));
            secondDate = Calendar.getInstance();
            secondDate.setTime(new Date(getIntent().getLongExtra("endDate", 0L)));

            String dayofmonthStart = firstDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + firstDate.get(Calendar.DAY_OF_MONTH) : firstDate.get(Calendar.DAY_OF_MONTH) + "";
            String monthStart = firstDate.get(Calendar.MONTH) + 1 < 10 ? "0" + (firstDate.get(Calendar.MONTH) + 1) : (firstDate.get(Calendar.MONTH) + 1) + "";
            String yearStart = firstDate.get(Calendar.YEAR) + "";
            tvDateStart.setText(dayofmonthStart + "/" + monthStart + "/" + yearStart);
            String dayofmonthEnd = secondDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + secondDate.get(Calendar.DAY_OF_MONTH) : secondDate.get(Calendar.DAY_OF_MONTH) + "";
            String monthEnd = secondDate.get(Calendar.MONTH) + 1 < 10 ? "0" + (secondDate.get(Calendar.MONTH) + 1) : (secondDate.get(Calendar.MONTH) + 1) + "";
            String yearEnd = secondDate.get(Calendar.YEAR) + "";
            tvDateEnd.setText(dayofmonthEnd + "/" + monthEnd + "/" + yearEnd);
        } else {
            firstDate = null;
            secondDate = null;
        }

        // Unlike onCreate, missing extras leave the list null here, which the size checks below
        // treat as nothing selected.
        if (getIntent().hasExtra("produtos")) {
            final String produtos = getIntent().getStringExtra("produtos");
            this.produtos = new ArrayList<>(Arrays.asList(produtos.split("\\s*,\\s*")));
        } else this.produtos = null;
        if (getIntent().hasExtra("cadernos")) {
            final String cadernos = getIntent().getStringExtra("cadernos");
            this.cadernos = new ArrayList<>(Arrays.asList(cadernos.split("\\s*,\\s*")));
        } else this.cadernos = null;
        if (getIntent().hasExtra("temas")) {
            final String temas = getIntent().getStringExtra("temas");
            this.temas = new ArrayList<>(Arrays.asList(temas.split("\\s*,\\s*")));
        } else this.temas = null;

        Intent intent = new Intent();
        if (firstDate != null && secondDate != null) {
            intent.putExtra("startDate", firstDate.getTime().getTime());
            intent.putExtra("endDate", secondDate.getTime().getTime());
        }
        // The product count is assigned and the other two are added to it; when products is empty,
        // badgeCount keeps its earlier value before the additions.
        if (produtos != null && produtos.size() > 0) {
            intent.putExtra("produtos", TextUtils.join(",", produtos));
            badgeCount = produtos.size();
        }
        if (cadernos != null && cadernos.size() > 0) {
            intent.putExtra("cadernos", TextUtils.join(",", cadernos));
            badgeCount += cadernos.size();
        }
        if (temas != null && temas.size() > 0) {
            intent.putExtra("temas", TextUtils.join(",", temas));
            badgeCount += temas.size();
        }
        intent.putExtra("badgeCount", badgeCount);
        intent.putExtra("ed", ed);
        // Marks the result as coming from back navigation rather than from the filter button.
        intent.putExtra("onBackPressed", true);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }


    @OnClick(R.id.tvDateStart)
    public void openDateStart() {

        // The picker opens on the current start date, or on today when none is chosen.
        Calendar calendar = firstDate;
        if (calendar == null) calendar = Calendar.getInstance();
        isFirstDate = true;
        Calendar calendarMax = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // Both pickers stop at today; the start picker also stops at minDate from the
        // configuration.
        datePickerDialog.setMaxDate(calendarMax);
        datePickerDialog.setMinDate(minDate);
        datePickerDialog.show(getSupportFragmentManager(), "DE");
        datePickerDialog.vibrate(false);
        // Without this reset, the next date picked in the end dialog would be written to the start
        // field.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isFirstDate = false;
            }
        });

    }

    @OnClick(R.id.tvDateEnd)
    public void openDateEnd() {
        Calendar calendar = secondDate;
        if (calendar == null) calendar = Calendar.getInstance();
        Calendar calendarMax = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setMaxDate(calendarMax);
        // Keeps the end date from preceding a chosen start date; with no start date the end picker
        // has no lower bound.
        if (firstDate != null)
            datePickerDialog.setMinDate(firstDate);
        datePickerDialog.show(getSupportFragmentManager(), "ATÉ");
        datePickerDialog.vibrate(false);
    }


    /**
     * Required by the time-listener interface; nothing here opens a time picker.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based: day 7 with monthOfYear 8 is shown as "07/09/" plus the year.
        int month = monthOfYear + 1;

        String date = dayOfMonth + "";
        date = dayOfMonth < 10 ? "0" + date : date;
        String monthStr = month + "";
        monthStr = month < 10 ? "0" + monthStr : monthStr;
        if (isFirstDate) {
            tvDateStart.setText(date + "/" + monthStr + "/" + year);
            isFirstDate = false;
            // getInstance followed by set(y, m, d) keeps the current time of day, so the returned
            // millis carry that time too.
            firstDate = Calendar.getInstance();
            firstDate.set(year, monthOfYear, dayOfMonth);
        } else {
            tvDateEnd.setText(date + "/" + monthStr + "/" + year);
            secondDate = Calendar.getInstance();
            secondDate.set(year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Copies the text into a SpannableString and replaces each URLSpan with a URLSpanNoUnderline
     * over the same start and end, so links stay clickable but are drawn without underline.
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
     * Behaves as a URLSpan but turns off underlining after the base class sets the draw state.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        protected URLSpanNoUnderline(Parcel in) {
            super(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Parcelable creator that rebuilds the span through the Parcel constructor.
         */
        public static final Creator<URLSpanNoUnderline> CREATOR = new Creator<URLSpanNoUnderline>() {
            @Override
            public URLSpanNoUnderline createFromParcel(Parcel in) {
                return new URLSpanNoUnderline(in);
            }

            @Override
            public URLSpanNoUnderline[] newArray(int size) {
                return new URLSpanNoUnderline[size];
            }
        };
    }

    /**
     * The clear button resets the screen in place, while the filter button returns the current
     * selection and finishes.
     */
    @OnClick({R.id.btLimparFiltro, R.id.btFitrar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btLimparFiltro:
                firstDate = null;
                secondDate = null;
                // Placeholder text shown when no date is set.
                tvDateStart.setText("  /  /    ");
                tvDateEnd.setText("  /  /    ");
                // These lists are non-null here because onCreate always leaves them as ArrayLists.
                cadernos.clear();
                temas.clear();
                produtos.clear();

                // Each adapter exists only after its response arrived, so the null checks cover
                // lists that never loaded.
                if (adapterProducts != null) {
                    adapterProducts.produtosIds.clear();
                    adapterProducts.checklAllProducts = false;
                    adapterProducts.notifyDataSetChanged();
                }
                if (adapterThemes != null) {
                    adapterThemes.temasIds.clear();
                    adapterThemes.checklAllThemes = false;
                    adapterThemes.notifyDataSetChanged();
                }
                if (adapterNotes != null) {
                    adapterNotes.cadernosIds.clear();
                    adapterNotes.checklAllNotes = false;
                    adapterNotes.notifyDataSetChanged();
                }
                // Replacing the intent makes a later back press find no extras, so the cleared
                // state is what gets reported.
                setIntent(new Intent());
                break;
            case R.id.btFitrar:
                // Ids come from the adapters' selection sets, not from the produtos, cadernos and
                // temas fields, so a list whose adapter was never built sends nothing.
                Intent intent = new Intent();
                if (firstDate != null)
                    intent.putExtra("startDate", firstDate.getTime().getTime());
                if (secondDate != null)
                    intent.putExtra("endDate", secondDate.getTime().getTime());
                if (adapterProducts != null && adapterProducts.produtosIds.size() > 0) {
                    TextUtils.join(",", adapterProducts.produtosIds);
                    intent.putExtra("produtos", TextUtils.join(",", adapterProducts.produtosIds));
                    badgeCount = adapterProducts.produtosIds.size();
                }
                if (adapterNotes != null && adapterNotes.cadernosIds.size() > 0) {
                    intent.putExtra("cadernos", TextUtils.join(",", adapterNotes.cadernosIds));
                    badgeCount += adapterNotes.cadernosIds.size();
                }
                if (adapterThemes != null && adapterThemes.temasIds.size() > 0) {
                    intent.putExtra("temas", TextUtils.join(",", adapterThemes.temasIds));
                    badgeCount += adapterThemes.temasIds.size();
                }
                // badgeCount is assigned when products are selected and added to otherwise, so it
                // can include a value left from earlier.
                intent.putExtra("badgeCount", badgeCount);
                intent.putExtra("ed", ed);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Simple response: only the product list is built, and only when it is non-empty; setArrays
     * then passes the preselected product ids to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleFilterResponse response) {
        if (!response.produtos.isEmpty()) {

            mLinearLayoutManagerProducts = new LinearLayoutManager(this);
            adapterProducts = new FilterListAdapter(this, FilterListAdapter.PRODUTOS);
            recycler.setLayoutManager(mLinearLayoutManagerProducts);
            recycler.setAdapter(adapterProducts);
            adapterProducts.populateProducts(response.produtos);
            tvProducts.setVisibility(View.VISIBLE);
            // The action buttons and the archive link are made visible only when at least one list
            // has entries.
            btFitrar.setVisibility(View.VISIBLE);
            btLimparFiltro.setVisibility(View.VISIBLE);
            tvAcervo.setVisibility(View.VISIBLE);
        } else {
            tvProducts.setVisibility(View.INVISIBLE);
        }

        // The spinner is hidden whether or not any list came back.
        if (pbLoading != null)
            pbLoading.setVisibility(View.GONE);

        if (adapterProducts != null)
            adapterProducts.setArrays(produtos);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdvancedFilterResponse response) {
        // Advanced response: each of the three lists gets its own adapter and layout manager only
        // when the response has entries for it; otherwise its title is made invisible but keeps
        // its space.
        if (!response.produtos.isEmpty()) {

            mLinearLayoutManagerProducts = new LinearLayoutManager(this);
            adapterProducts = new FilterListAdapter(this, FilterListAdapter.PRODUTOS);
            recycler.setLayoutManager(mLinearLayoutManagerProducts);
            recycler.setAdapter(adapterProducts);
            adapterProducts.populateProducts(response.produtos);
            tvProducts.setVisibility(View.VISIBLE);
            adapterProducts.setArrays(produtos);
            btFitrar.setVisibility(View.VISIBLE);
            btLimparFiltro.setVisibility(View.VISIBLE);
            tvAcervo.setVisibility(View.VISIBLE);
        } else {
            tvProducts.setVisibility(View.INVISIBLE);
        }

        if (!response.cadernos.isEmpty()) {

            // Sections and themes receive their preselected ids through setArrays before being
            // populated, while products receive them after.
            mLinearLayoutManagerNotes = new LinearLayoutManager(this);
            adapterNotes = new FilterListAdapter(this, FilterListAdapter.CADERNOS);
            recycler2.setLayoutManager(mLinearLayoutManagerNotes);
            recycler2.setAdapter(adapterNotes);
            adapterNotes.setArrays(cadernos);
            adapterNotes.populateNotes(response.cadernos);
            tvNotes.setVisibility(View.VISIBLE);
            btFitrar.setVisibility(View.VISIBLE);
            btLimparFiltro.setVisibility(View.VISIBLE);
            tvAcervo.setVisibility(View.VISIBLE);
        } else {
            tvNotes.setVisibility(View.INVISIBLE);
        }

        if (!response.temas.isEmpty()) {

            mLinearLayoutManagerThemes = new LinearLayoutManager(this);
            adapterThemes = new FilterListAdapter(this, FilterListAdapter.TEMAS);
            recycler3.setLayoutManager(mLinearLayoutManagerThemes);
            recycler3.setAdapter(adapterThemes);
            adapterThemes.setArrays(temas);
            adapterThemes.populateThemes(response.temas);
            tvThemes.setVisibility(View.VISIBLE);
            btFitrar.setVisibility(View.VISIBLE);
            btLimparFiltro.setVisibility(View.VISIBLE);
            tvAcervo.setVisibility(View.VISIBLE);
        } else {
            tvThemes.setVisibility(View.INVISIBLE);
        }

        if (pbLoading != null)
            pbLoading.setVisibility(View.GONE);
    }

    /**
     * A network failure on either request shows an error snackbar and stops the spinner; the lists
     * are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSimpleFilterError error) {
        SnackbarUtil.showSnackbar(viewRoot, "Erro de rede", Snackbar.LENGTH_LONG, R.color.error);
        if (pbLoading != null)
            pbLoading.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAdvancedFIlterError error) {
        SnackbarUtil.showSnackbar(viewRoot, "Erro de rede", Snackbar.LENGTH_LONG, R.color.error);
        if (pbLoading != null)
            pbLoading.setVisibility(View.GONE);
    }
}
