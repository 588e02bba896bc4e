/*
 * Collects a search text and a scope, either the current edition, all editions or a custom date
 * range, and starts SearchResultActivity with them as extras. The toolbar SearchView copies each
 * text change into mQuery, and the scope labels go through setSelectedItem. A custom range arrives
 * as a sticky EventSetSearchDate that fills startDate and endDate. The btFilter tap reads all of
 * this shared state at once and checks the text before launching.
 */
package br.com.gartetor.folhasp_android.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventSetSearchDate;
import br.com.gartetor.folhasp_android.fragments.FilterDatePickerDialog;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchTextActivity extends GartetorBaseActivity implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    @BindView(R.id.btFilter)
    ViewGroup btFilter;

    @BindView(R.id.allEditions)
    TextView allEditions;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.custom)
    TextView custom;

    @BindView(R.id.thisEdition)
    TextView thisEdition;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;

    public String mQuery = "";
    public int selectedItem;
    public FilterDatePickerDialog datePickerDialog;
    /**
     * Custom range bounds. setSelectedItem nulls both for any non-custom choice, so they hold
     * values only while custom is selected.
     */
    public Calendar startDate, endDate;
    /**
     * Edition taken from the "ed" extra, which is null when the extra is absent; it is forwarded
     * only for the this-edition scope.
     */
    public String ed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_text);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come after binding, since setSelectedItem recolors the bound labels; this-edition
        // is the default scope.
        setSelectedItem(R.id.thisEdition);

        ed = getIntent().getStringExtra("ed");

        apply(btFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        mSearchMenuItem = menu.findItem(R.id.action_search);

        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);

        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Keeps the field expanded rather than iconified, and the unbounded max width lets it fill
        // the toolbar.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnCloseListener(this);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint("Pesquisar por...");
        mSearchView.clearFocus();
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        // Both callbacks return true so the item may expand and collapse; a collapse also runs
        // onClose.
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener(){

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onClose();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Recurses depth first, setting the font on each TextView and descending into each nested
     * ViewGroup; the font is loaded from assets again on every call, including each recursive one.
     */
    public void apply(ViewGroup root) {
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Folha_Grafico-Medium.ttf");
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(font);
            } else if (v instanceof ViewGroup)
                apply((ViewGroup) v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home navigates back, and the item still passes on to the superclass handler.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String query = "";

        if (!TextUtils.isEmpty(query)) {
            mSearchView.setQuery(query, false);
            mSearchView.setIconified(false);
            mSearchView.clearFocus();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView default; the search itself starts only
        // from the btFilter tap.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // mQuery tracks every keystroke, so btFilter checks whatever the field holds at that
        // moment.
        this.mQuery = query;
        return false;
    }

    public void showDateDialog() {

        try {
            // A new dialog is made only when none exists or the current one is not visible, so
            // repeated taps do not stack dialogs; it is seeded with the current range, which may
            // be null.
            if ((datePickerDialog == null || !datePickerDialog.isVisible())) {

                datePickerDialog = FilterDatePickerDialog.newInstance(startDate, endDate);

                if (datePickerDialog.isAdded()) {
                    return;
                }

                datePickerDialog.show(getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping custom only opens the dialog; the selection moves to custom only when
     * EventSetSearchDate arrives.
     */
    @OnClick({R.id.allEditions, R.id.custom, R.id.thisEdition})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.allEditions:
                setSelectedItem(view.getId());
                break;
            case R.id.custom:

                showDateDialog();
                break;
            case R.id.thisEdition:
                setSelectedItem(view.getId());
                break;
        }
    }

    /**
     * Resets both edition labels to the plain color and accents the chosen one. Any non-custom
     * choice also clears the range and restores the plain custom label text, while onEvent handles
     * the custom case.
     */
    public void setSelectedItem(int selectedItem) {

        this.selectedItem = selectedItem;

        thisEdition.setTextColor(getResources().getColor(R.color.text_color));
        allEditions.setTextColor(getResources().getColor(R.color.text_color));

        if (selectedItem != custom.getId()) {
            custom.setTextColor(getResources().getColor(R.color.text_color));

            startDate = null;
            endDate = null;
        }

        if (selectedItem == thisEdition.getId()) {
            thisEdition.setTextColor(getResources().getColor(R.color.colorAccent));
            custom.setText(getResources().getString(R.string.personalizado));

        } else if (selectedItem == allEditions.getId()) {
            allEditions.setTextColor(getResources().getColor(R.color.colorAccent));
            custom.setText(getResources().getString(R.string.personalizado));

        } else if (selectedItem == custom.getId()) {

        }


    }

    @Subscribe(sticky = true)
    public void onEvent(EventSetSearchDate event) {
        // Selecting custom leaves the range alone, and the new dates are assigned right after;
        // removing the sticky event stops the same range from being delivered again.
        setSelectedItem(R.id.custom);
        EventBus.getDefault().removeStickyEvent(event);

        startDate = event.startDate;
        endDate = event.endDate;

        custom.setTextColor(getResources().getColor(R.color.colorAccent));

        String customDate = "";

        // Builds dd/MM/yyyy by hand. Calendar months count from zero, so 1 is added, and values
        // under 10 get a leading zero; day 5 with MONTH 2 gives "05/03/" followed by the year.
        if (startDate != null) {
            String dayString = "" + event.startDate.get(Calendar.DAY_OF_MONTH);
            String monthString = "" + (event.startDate.get(Calendar.MONTH) + 1);

            if (event.startDate.get(Calendar.DAY_OF_MONTH) < 10) {
                dayString = "0" + dayString;
            }

            if ((event.startDate.get(Calendar.MONTH) + 1) < 10) {
                monthString = "0" + monthString;
            }

            customDate = dayString + "/" + monthString + "/" + event.startDate.get(Calendar.YEAR);
        }

        // The " a " separator appears only when both ends exist; with only one end, the label
        // shows that date alone.
        if (!customDate.isEmpty() && endDate != null) {
            customDate = customDate + " a ";
        }

        if (endDate != null) {
            String dayString = "" + event.endDate.get(Calendar.DAY_OF_MONTH);
            String monthString = "" + (event.endDate.get(Calendar.MONTH) + 1);

            if (event.endDate.get(Calendar.DAY_OF_MONTH) < 10) {
                dayString = "0" + dayString;
            }

            if ((event.endDate.get(Calendar.MONTH) + 1) < 10) {
                monthString = "0" + monthString;
            }

            customDate = customDate + dayString + "/" + monthString + "/" + event.endDate.get(Calendar.YEAR);
        }

        custom.setText("Personalizado - " + customDate);
    }

    @OnClick(R.id.btFilter)
    public void onViewClicked() {

        // Empty text and text under 4 characters are rejected, so 3 fails and 4 passes; text over
        // 80 is rejected, so 80 passes and 81 fails. Each rejection shows an error snackbar and
        // starts nothing.
        if (mQuery.isEmpty()) {

            SnackbarUtil.showSnackbar(custom, "Insira um texto para pesquisar.", Snackbar.LENGTH_LONG, R.color.error);
            return;
        } else if (mQuery.length() < 4){
            SnackbarUtil.showSnackbar(custom, "Insira um texto com no mínimo 4 caracteres.", Snackbar.LENGTH_LONG, R.color.error);
            return;
        } else if (mQuery.length() > 80) {
            SnackbarUtil.showSnackbar(custom, "Insira um texto menor para pesquisar.", Snackbar.LENGTH_LONG, R.color.error);
            return;
        }

        Intent intent = new Intent(this, SearchResultActivity.class);

        // The range is sent only when both ends are set, in epoch milliseconds as FilterActivity
        // takes them.
        if (startDate != null && endDate != null) {
            intent.putExtra("startDate", startDate.getTimeInMillis());
            intent.putExtra("endDate", endDate.getTimeInMillis());
        }

        // The keyword is always sent, but "ed" only for the this-edition scope, so all-editions
        // and custom searches omit it.
        intent.putExtra("keyword", mQuery);

        if (selectedItem == R.id.thisEdition) {
            intent.putExtra("ed", ed);
        }

        startActivity(intent);
    }
}
