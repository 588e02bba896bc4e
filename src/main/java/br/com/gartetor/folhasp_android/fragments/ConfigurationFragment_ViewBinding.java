/*
 * Connects ConfigurationFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each view by id and casts it to the field's type. unbind nulls the same
 * fields so the fragment holds no views after its view is gone, and it may run only once per
 * binding.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfigurationFragment_ViewBinding implements Unbinder {
    private ConfigurationFragment target;

    public ConfigurationFragment_ViewBinding(final ConfigurationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception carrying the quoted field description
        // when the id is missing from source or the view has a different type.
        target.switchAutomaticDownload = Utils.findRequiredViewAsType(source, R.id.switchAutomaticDownload, "field 'switchAutomaticDownload'", Switch.class);
        target.txtEdicoesMantidas = Utils.findRequiredViewAsType(source, R.id.txtEdicoesMantidas, "field 'txtEdicoesMantidas'", TextView.class);
        target.seekEdicoesMantidas = Utils.findRequiredViewAsType(source, R.id.seekEdicoesMantidas, "field 'seekEdicoesMantidas'", SeekBar.class);
        target.tblAutomaticDownload = Utils.findRequiredViewAsType(source, R.id.tblAutomaticDownload, "field 'tblAutomaticDownload'", TableLayout.class);
        target.radioOnlyWift = Utils.findRequiredViewAsType(source, R.id.radioOnlyWift, "field 'radioOnlyWift'", RadioButton.class);
        target.radioWiftData = Utils.findRequiredViewAsType(source, R.id.radioWiftData, "field 'radioWiftData'", RadioButton.class);
        target.radioGroupConfiguration = Utils.findRequiredViewAsType(source, R.id.radioGroupConfiguration, "field 'radioGroupConfiguration'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        ConfigurationFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchAutomaticDownload = null;
        target.txtEdicoesMantidas = null;
        target.seekEdicoesMantidas = null;
        target.tblAutomaticDownload = null;
        target.radioOnlyWift = null;
        target.radioWiftData = null;
        target.radioGroupConfiguration = null;
    }
}
