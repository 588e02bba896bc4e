/*
 * Settings screen for automatic downloads. onCreateView binds the views, then getData copies the
 * single stored UserConfiguration row, or a default one, from Realm into the switch, radio buttons
 * and seek bar, and only then attaches the listeners. After that each user change calls setData,
 * which writes the whole current state of the controls back into the same Realm row in one
 * transaction. The switch also enables or disables every control inside the automatic-download
 * table. Picking the Wi-Fi-plus-data option shows a carrier-plan warning once per fragment
 * instance.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.models.UserConfiguration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

public class ConfigurationFragment extends Fragment {
    @BindView(R.id.radioOnlyWift)
    RadioButton radioOnlyWift;
    @BindView(R.id.radioWiftData)
    RadioButton radioWiftData;
    @BindView(R.id.radioGroupConfiguration)
    RadioGroup radioGroupConfiguration;
    @BindView(R.id.switchAutomaticDownload)
    Switch switchAutomaticDownload;
    @BindView(R.id.txtEdicoesMantidas)
    TextView txtEdicoesMantidas;
    @BindView(R.id.seekEdicoesMantidas)
    SeekBar seekEdicoesMantidas;
    @BindView(R.id.tblAutomaticDownload)
    TableLayout tblAutomaticDownload;
    Unbinder unbinder;
    /**
     * Held per fragment instance, so a recreated fragment shows the warning again.
     */
    private boolean shownMessgeWifiData = false; //to prevent the message to show up every time the wifi data option is checked

    public static ConfigurationFragment newInstance() {
        return new ConfigurationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_configuration, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Runs before any listener is attached, so restoring stored values with setChecked and
        // setProgress does not fire setData or the warning snackbar.
        getData();

        radioGroupConfiguration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Saves whichever radio button was picked. Only radioOnlyWift's state is stored,
                // so the data option is saved as onlyWifi false.
                setData();
                if (i == R.id.radioWiftData && !shownMessgeWifiData) {
                    shownMessgeWifiData = true;
                    // 6000 is a custom duration in milliseconds, passed instead of one of the
                    // Snackbar LENGTH constants.
                    Snackbar.make(getView(), R.string.verifique_pacote_operadora, 6000).show();
                }

            }
        });

        switchAutomaticDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The table's children follow the switch, so the retention controls can only be
                // changed while automatic download is on.
                disableEnableControls(b, tblAutomaticDownload);
               setData();
            }
        });

        seekEdicoesMantidas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Fires for every progress step, whether dragged or set in code, because the
                // fromUser flag b is ignored. Each step updates the label and writes the row.
                txtEdicoesMantidas.setText(i + "");
                setData();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    /**
     * Recursively enables or disables every descendant of vg, but not vg itself. For a table
     * holding a row with the seek bar, both the row and the seek bar change, while the table keeps
     * its own state.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    private void setData() {

        Realm realm = Realm.getDefaultInstance();
        // findFirst returns a managed object, and Realm allows its setters only inside a write
        // transaction, which is why the setters come after beginTransaction.
        UserConfiguration userConfiguration = realm.where(UserConfiguration.class).findFirst();
        // With no row stored yet, the first change stores one.
        if (userConfiguration == null) {
            userConfiguration = new UserConfiguration();
        }
        try {
            realm.beginTransaction();
            // All three fields are written from the controls each time, so any one change also
            // saves the current state of the other two.
            userConfiguration.setDownloadAutomatico(switchAutomaticDownload.isChecked());
            userConfiguration.setOnlyWifi(radioOnlyWift.isChecked());
            userConfiguration.setNumeroDownloadMantidos(seekEdicoesMantidas.getProgress());
            // Needed for the unmanaged object created when no row existed, since the setters alone
            // would not store it.
            realm.insertOrUpdate(userConfiguration);
            realm.commitTransaction();
        } catch (Exception e) {
            Log.d("ConfigurationFragment", "setData::error::" + e.getMessage());
        } finally {
            // In finally so the Realm instance opened above is released even when the write fails
            // and is only logged.
            realm.close();
        }
    }

    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        UserConfiguration userConfiguration = realm.where(UserConfiguration.class).findFirst();
        if(userConfiguration != null) {
            // copyFromRealm gives a detached copy whose getters still work after realm.close()
            // below. A managed object could no longer be read at that point.
            userConfiguration = realm.copyFromRealm(userConfiguration);
        } else {
            // No row stored yet (GartetorApp.initializeAutomaticDownload has not run): the defaults.
            userConfiguration = new UserConfiguration();
        }
        realm.close();
        switchAutomaticDownload.setChecked(userConfiguration.isDownloadAutomatico());
        disableEnableControls(userConfiguration.isDownloadAutomatico(), tblAutomaticDownload);
        if (userConfiguration.isOnlyWifi()) {
            radioOnlyWift.setChecked(true);
        } else {
            radioWiftData.setChecked(true);
        }
        // setProgress with an animate flag exists only from API 24 (N); older devices get the
        // plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekEdicoesMantidas.setProgress(userConfiguration.getNumeroDownloadMantidos(), true);
        } else {
            seekEdicoesMantidas.setProgress(userConfiguration.getNumeroDownloadMantidos());
        }

        // The label is set here because the seek bar listener that normally updates it is not
        // attached yet.
        txtEdicoesMantidas.setText(userConfiguration.getNumeroDownloadMantidos() + "");
    }
}
