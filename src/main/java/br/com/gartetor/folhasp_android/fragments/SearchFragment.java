/*
 * Search screen that collects a keyword from the toolbar SearchView and a period choice, then
 * opens SearchResultActivity with them. Typing updates mQuery through onQueryTextChange. Tapping a
 * fixed option calls setSelectedItem. The custom option opens a date picker, and its result comes
 * back as a sticky EventSetSearchDate to onEvent, which stores startDate and endDate and shows the
 * period. The filter button checks mQuery and builds the intent from this shared state. Views are
 * bound in onCreateView and unbound in onDestroyView, and the EventBus subscription lasts from
 * onResume to onStop.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.MainActivity;
import br.com.gartetor.folhasp_android.activities.SearchResultActivity;
import br.com.gartetor.folhasp_android.events.EventSetSearchDate;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends Fragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    /**
     * Holds the view id of the chosen option (R.id.thisEdition, R.id.allEditions or R.id.custom),
     * not a list position.
     */
    public int selectedItem;

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Both stay null unless a custom period arrives through onEvent. setSelectedItem nulls them
     * again whenever a non-custom option is chosen, so the filter button sends dates only for a
     * custom period.
     */
    public Calendar startDate;
    public Calendar endDate;

    public FilterDatePickerDialog datePickerDialog;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * views and drop their click listeners.
     */
    Unbinder unbinder;

    @BindView(R.id.thisEdition)
    public TextView thisEdition;

    @BindView(R.id.allEditions)
    TextView allEditions;

    @BindView(R.id.custom)
    TextView custom;

    @BindView(R.id.btFilter)
    ViewGroup btFilter;

    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;

    /**
     * Starts empty, so tapping the filter before any typing gets the empty-text message;
     * onQueryTextChange overwrites it on every keystroke.
     */
    public String mQuery = "";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        unbinder = ButterKnife.bind(this, view);

        // All editions is the default choice; with This edition hidden, it is the only fixed
        // option left on screen next to the custom period.
        setSelectedItem(R.id.allEditions);
        thisEdition.setVisibility(View.GONE);

        // Sets the custom font on every TextView inside the filter button, however deeply it is
        // nested.
        apply(btFilter);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so only this fragment's search menu shows, and
        // re-creating the menu does not duplicate it.
        menu.clear();

        inflater.inflate(R.menu.menu_search, menu);

        // Retrieve the SearchView and plug it into SearchManager
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        mSearchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        // Links the SearchView to the searchable configuration declared for the host activity's
        // component.
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
        mSearchView.setSearchableInfo(searchableInfo);
        // Keeps the text field expanded instead of collapsing it to an icon; the unlimited maximum
        // width lets it fill the toolbar.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnCloseListener(this);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint("Pesquisar por...");

        mSearchView.clearFocus();
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        // Collapsing the action view runs onClose; both callbacks return true, so the item is
        // allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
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

        super.onCreateOptionsMenu(menu, inflater);
    }

    public void apply(ViewGroup layout) {
        // The typeface is loaded from assets on every call, including each recursive call for a
        // nested group. Children that are neither TextView nor ViewGroup are left unchanged, while
        // TextView subclasses such as buttons also get the font.
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Folha_Grafico-Medium.ttf"); //fonte

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);

            if(child instanceof TextView)
                ((TextView)child).setTypeface(typeface);

            else if (child instanceof ViewGroup)
                apply((ViewGroup)child);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final String queryText = "";
        if (!TextUtils.isEmpty(queryText)) {
            mSearchView.setQuery("", false);
            mSearchView.setIconified(false);
            mSearchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit to SearchView's own handling; this fragment starts a
        // search only from the filter button.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every text change, including clearing the field, is copied here so the filter button
        // reads the current text.
        mQuery = s;
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    public void showDateDialog() {
        try {
            // Prevents opening a second picker while one is already on screen.
            if (datePickerDialog != null && datePickerDialog.isVisible())
                return;

            datePickerDialog = FilterDatePickerDialog.newInstance(startDate, endDate);
            if (datePickerDialog.isAdded()) return;
            // Showing a dialog after the activity has saved its state throws
            // IllegalStateException. It is caught and printed, so the tap does nothing instead of
            // crashing.
            datePickerDialog.show(getActivity().getFragmentManager(), "");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so nothing that touches them may run until the next
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.thisEdition, R.id.allEditions, R.id.custom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The two fixed options fall through to the same call. The custom option changes the
            // selection only when the picker's result arrives in onEvent.
            case R.id.thisEdition:
            case R.id.allEditions:
                setSelectedItem(view.getId());
                break;
            case R.id.custom:
                showDateDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done. Because onEvent is sticky, registering delivers the last posted
        // EventSetSearchDate at once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        //Recuperando tracker com metodo proprio
        Tracker t = ((MainActivity) getActivity()).mGartetorApp.getDefaultTracker();
        //Configurando tracker para a pagina corrente
        t.setScreenName("Busca");
        //Enviando visualizacao de tela para a google
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        // The finally block makes super.onStop run even if unregistering throws.
        try {
            EventBus.getDefault().unregister(this);
        } finally {
            super.onStop();
        }
    }

    //todo: procurar forma simples de selecionar cor de fonte pra todos

    //define o objeto selecionado de acordo com a seleção do usuário
    public void setSelectedItem(int selectedItem) {
        // Both fixed options go back to the normal color. Custom is reset and the dates cleared
        // only when another option is chosen, so re-selecting custom keeps its period. The chosen
        // fixed option is then highlighted and the custom label returns to its plain text;
        // highlighting custom is left to onEvent.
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
        // Selecting custom first matters: setSelectedItem keeps the dates for custom and clears
        // them for other options, and the new dates are assigned right after.
        setSelectedItem(R.id.custom);
        // Removing the sticky event stops the next register in onResume from delivering it again
        // and reapplying an old period.
        EventBus.getDefault().removeStickyEvent(event);
        startDate = event.startDate;
        endDate = event.endDate;
        custom.setTextColor(getResources().getColor(R.color.colorAccent));
        String periodDate = "";
        if (startDate != null) {
            // Formats day/month/year with day and month zero-padded to two digits; Calendar.MONTH
            // counts from 0, hence the +1. For example, DAY_OF_MONTH 5 and MONTH 2 give "05/03/"
            // followed by the year.
            periodDate = (event.startDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" +event.startDate.get(Calendar.DAY_OF_MONTH) : "" +event.startDate.get(Calendar.DAY_OF_MONTH))
                    + "/" + (event.startDate.get(Calendar.MONTH) + 1 < 10 ? "0" + (event.startDate.get(Calendar.MONTH) + 1) : "" + (event.startDate.get(Calendar.MONTH) + 1)) + "/" + event.startDate.get(Calendar.YEAR);
        }
        // The " a " separator goes in only when both ends exist. With only an end date the text is
        // that date alone, and with neither the label ends right after the dash.
        if (!periodDate.isEmpty() && endDate != null) {
            periodDate = periodDate + " a ";
        }
        if (endDate != null) {

            periodDate = periodDate + (event.endDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + event.endDate.get(Calendar.DAY_OF_MONTH) : "" + event.endDate.get(Calendar.DAY_OF_MONTH))
                    + "/" + (event.endDate.get(Calendar.MONTH) + 1 < 10 ? "0" + (event.endDate.get(Calendar.MONTH) + 1) : "" + (event.endDate.get(Calendar.MONTH) + 1)) + "/" + event.endDate.get(Calendar.YEAR);
        }

        custom.setText("Personalizado - " + periodDate);
    }

    /**
     * The query must be 4 to 80 characters long. For example, "abc" and an 81-character text are
     * both rejected. Dates are sent only when both are set, in epoch milliseconds as FilterActivity
     * takes them. Otherwise only the keyword goes.
     */
    @OnClick(R.id.btFilter)
    public void onViewClicked() {
        // The empty case is tested first so it gets its own message rather than the minimum-length
        // one; every error shows in a snackbar anchored on the custom option.
        if(mQuery.isEmpty()){
            SnackbarUtil.showSnackbar(custom, "Insira um texto para pesquisar.",
                    Snackbar.LENGTH_LONG, R.color.error);
        } else if(mQuery.length()<4){
            SnackbarUtil.showSnackbar(custom, "Insira um texto com no mínimo 4 caracteres.",
                    Snackbar.LENGTH_LONG, R.color.error);
        } else if(mQuery.length()>80){
            SnackbarUtil.showSnackbar(custom, "Insira um texto menor para pesquisar.",
                    Snackbar.LENGTH_LONG, R.color.error);
        } else {
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            if (startDate != null && endDate != null) {
                intent.putExtra("startDate", startDate.getTimeInMillis());
                intent.putExtra("endDate", endDate.getTimeInMillis());
            }
            intent.putExtra("keyword", mQuery);
            startActivity(intent);
        }
    }
}
