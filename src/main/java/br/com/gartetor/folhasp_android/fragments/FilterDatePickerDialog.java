/*
 * Dialog for choosing a start and end date for a search filter. newInstance stores optional
 * starting bounds as epoch milliseconds in the arguments. onCreateDialog inflates and binds the
 * layout, applies a font to the two buttons, works out the earliest allowed date and shows any
 * preset bounds as dd/MM/yyyy. Tapping either date row opens a material date picker with this
 * dialog as its listener, and isFirstDate tells onDateSet which bound the result is for. Apply
 * posts both bounds, either possibly null, as a sticky EventSetSearchDate and closes the dialog.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventSetSearchDate;
import br.com.gartetor.folhasp_android.models.ConfigLinks;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterDatePickerDialog extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.tvTitleTime)
    TextView tvTitle;
    @BindView(R.id.tvDateStart)
    TextView tvDateStart;
    @BindView(R.id.llStart)
    LinearLayout llStart;
    @BindView(R.id.tvDateEnd)
    TextView tvDateEnd;
    @BindView(R.id.llEnd)
    LinearLayout llEnd;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.cancel)
    ViewGroup cancelBtn;
    @BindView(R.id.apply)
    ViewGroup applyBtn;
    Unbinder unbinder;
    Calendar firstDate;
    Calendar secondDate;

    Calendar minDate;
    Calendar maxDate;
    Calendar now;

    /**
     * Only openDateStart sets this to true. It is cleared when the start date is chosen or the
     * start picker is cancelled. Because openDateEnd never sets it, a false value sends
     * onDateSet's result to the end date.
     */
    public boolean isFirstDate;

    /**
     * A null bound leaves out its key, so onCreateDialog keeps that Calendar null and its label
     * unchanged.
     */
    public static FilterDatePickerDialog newInstance(Calendar firstDay, Calendar lastDay) {
        FilterDatePickerDialog fragment = new FilterDatePickerDialog();
        Bundle args = new Bundle();
        if (firstDay != null) {
            args.putLong("firstDay", firstDay.getTime().getTime());
        }
        if (lastDay != null) {
            args.putLong("secondDay", lastDay.getTime().getTime());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View vDialog = inflater.inflate(R.layout.date_picker_dialog, null);
        unbinder = ButterKnife.bind(this, vDialog);

        // Walks both button groups recursively, so labels nested inside them also get the font.
        apply(cancelBtn);
        apply(applyBtn);

        ConfigLinks configLinks = GartetorSharedPreferences.getInstance().getConfigLinks();

        // The configured earliest date is parsed as dd/MM/yyyy. If it is missing or fails to
        // parse, minDate keeps today's day and month with its year set to 0, which puts the lower
        // limit far in the past.
        if (configLinks != null && configLinks.getMinSearchDate() != null) {
            minDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                minDate.setTime(sdf.parse(configLinks.getMinSearchDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                minDate.set(Calendar.YEAR, 0);
            }

        } else {
            minDate = Calendar.getInstance();
            minDate.set(Calendar.YEAR, 0);
        }
        maxDate = Calendar.getInstance();
        // Captured once when the dialog is built. Both pickers use it as their latest selectable
        // date.
        now = Calendar.getInstance();

        if (getArguments() != null) {

            if (getArguments().containsKey("firstDay")) {
                long firstDayDate = getArguments().getLong("firstDay");

                firstDate = Calendar.getInstance();
                firstDate.setTime(new Date(firstDayDate));

                // Day and month are zero-padded to two digits. Calendar.MONTH is zero-based, hence
                // the +1. For example, day 7 with month index 8 gives "07/09/" followed by the
                // year.
                String day = firstDate.get(Calendar.DAY_OF_MONTH) + "";
                if (firstDate.get(Calendar.DAY_OF_MONTH) < 10) {
                    day = "0" + day;
                }

                String month = (firstDate.get(Calendar.MONTH) + 1) + "";
                if (firstDate.get(Calendar.MONTH) + 1 < 10) {
                    month = "0" + month;
                }
                tvDateStart.setText(day + "/" + month + "/" + firstDate.get(Calendar.YEAR));
            }

            // Same formatting as the start date, written to the end label.
            if (getArguments().containsKey("secondDay")) {
                long secondDayDate = getArguments().getLong("secondDay");

                secondDate = Calendar.getInstance();
                secondDate.setTime(new Date(secondDayDate));

                String day = secondDate.get(Calendar.DAY_OF_MONTH) + "";
                if (secondDate.get(Calendar.DAY_OF_MONTH) < 10) {
                    day = "0" + day;
                }

                String month = (secondDate.get(Calendar.MONTH) + 1) + "";
                if (secondDate.get(Calendar.MONTH) + 1 < 10) {
                    month = "0" + month;
                }
                tvDateEnd.setText(day + "/" + month + "/" + secondDate.get(Calendar.YEAR));
            }
        }
        // Set the layout for the dialog
        builder.setView(vDialog);

        return builder.create();
    }

    /**
     * Sets the font on every TextView below viewGroup and recurses into nested groups. Other views
     * are left as they are. The typeface is loaded from assets again on every call, including each
     * recursive one.
     */
    public void apply(ViewGroup viewGroup) {
        Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Folha_Grafico-Medium.ttf");
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof TextView)
                ((TextView) v).setTypeface(tf);
            else if (v instanceof ViewGroup)
                apply((ViewGroup) v);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // onResume can run more than once while the dialog is shown. The check avoids the
        // exception EventBus throws when the same subscriber registers twice. Registration is
        // undone in onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } finally {
            super.onStop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateDialog. Unbinding nulls the bound views and removes their
        // click listeners.
        unbinder.unbind();
    }

    @Subscribe
    public void onEvent(HomeResponse res) {

    }

    @OnClick(R.id.cancel)
    public void onClickCancel(){
        dismiss();
    }

    @OnClick(R.id.apply)
    public void onClickApply(){
        // At least one bound is required; the other may stay null in the posted event. Because the
        // event is sticky, a subscriber that registers after this point still receives the latest
        // selection.
        if (firstDate == null && secondDate == null) {
            SnackbarUtil.showSnackbar(tvDateEnd, "Selecione uma data inicial ou final.", Snackbar.LENGTH_LONG, R.color.error);
            return;
        }

        EventBus.getDefault().postSticky(new EventSetSearchDate(firstDate, secondDate));
        dismiss();
    }


    /**
     * The picker opens on the current start date, or today if none is set. The cast requires the
     * host activity to be an androidx FragmentActivity.
     */
    @OnClick(R.id.llStart)
    public void openDateStart() {
        Calendar calendar;
        if (firstDate == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = firstDate;
        }
        // Must be set before the picker can report a date, so that onDateSet fills the start
        // bound.
        isFirstDate = true;


        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The start cannot fall after a chosen end.
        dpd.setMaxDate(secondDate != null ? secondDate : now);
        // The start date can be no earlier than the configured minimum computed in onCreateDialog.
        dpd.setMinDate(minDate);
        dpd.vibrate(false);

        dpd.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "DE");

        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Without this reset, a cancelled start picker would leave the flag true, and the
                // next end-date choice would be stored as the start.
                isFirstDate = false;
            }
        });
    }

    /**
     * isFirstDate is not touched here, so this relies on it already being false when the picker
     * reports back.
     */
    @OnClick(R.id.llEnd)
    public void openDateEnd() {
        Calendar calendar;
        if (secondDate == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = secondDate;
        }
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The end date is capped at now. Its lower limit is the chosen start date; with no start
        // chosen, no lower limit is set.
        dpd.setMaxDate(now);
        if (firstDate != null) {
            dpd.setMinDate(firstDate);
        }
        dpd.vibrate(false);
        dpd.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "AT\u00c9");

    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

    }

    /**
     * monthOfYear is zero-based, as Calendar expects, so it is passed to set() unchanged and only
     * the label uses monthOfYear + 1. For example, year 2020, monthOfYear 0, day 3 gives the label
     * "03/01/2020". Calendar.getInstance() followed by set(year, month, day) keeps the current
     * time of day in the stored date.
     */
    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = "";
        int monthOfYearTemp = monthOfYear + 1;

        day += dayOfMonth;
        if (dayOfMonth < 10) {
            day = "0" + day;
        }

        String month = "";
        month += monthOfYearTemp;
        if (monthOfYearTemp < 10) {
            month = "0" + month;
        }

        if (isFirstDate) {
            tvDateStart.setText(day + "/" + month + "/" + year);
            isFirstDate = false;
            firstDate = Calendar.getInstance();
            firstDate.set(year, monthOfYear, dayOfMonth);
        } else {
            tvDateEnd.setText(day + "/" + month + "/" + year);
            secondDate = Calendar.getInstance();
            secondDate.set(year, monthOfYear, dayOfMonth);
        }
    }
}
