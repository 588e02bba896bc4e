/*
 * Binds the date dialog's eight view fields and attaches click handlers to its four interactive
 * views: the start row, the end row, cancel and apply. Each click is routed through a
 * DebouncingOnClickListener to the matching dialog method. The clickable views are also kept in
 * this object's own fields, so unbind() can detach their listeners after clearing the dialog's
 * fields.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterDatePickerDialog_ViewBinding implements Unbinder {
  private FilterDatePickerDialog target;

  private View llStartView;

  private View llEndView;

  private View cancelView;

  private View applyView;

  /**
   * target is final so the anonymous listeners can call it. For each clickable view,
   * findRequiredView fetches the view once, castView stores it typed in the dialog field, and the
   * untyped reference is kept here for unbinding.
   */
  public FilterDatePickerDialog_ViewBinding(final FilterDatePickerDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleTime, "field 'tvTitle'", TextView.class);
    target.tvDateStart = Utils.findRequiredViewAsType(source, R.id.tvDateStart, "field 'tvDateStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llStart, "field 'llStart' and method 'openDateStart'");
    target.llStart = Utils.castView(view, R.id.llStart, "field 'llStart'", LinearLayout.class);
    llStartView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDateStart();
      }
    });
    target.tvDateEnd = Utils.findRequiredViewAsType(source, R.id.tvDateEnd, "field 'tvDateEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llEnd, "field 'llEnd' and method 'openDateEnd'");
    target.llEnd = Utils.castView(view, R.id.llEnd, "field 'llEnd'", LinearLayout.class);
    llEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDateEnd();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBtn' and method 'onClickCancel'");
    target.cancelBtn = Utils.castView(view, R.id.cancel, "field 'cancelBtn'", ViewGroup.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply, "field 'applyBtn' and method 'onClickApply'");
    target.applyBtn = Utils.castView(view, R.id.apply, "field 'applyBtn'", ViewGroup.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApply();
      }
    });
  }

  @Override
  public void unbind() {
    FilterDatePickerDialog target = this.target;
    // A second unbind() call throws here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDateStart = null;
    target.llStart = null;
    target.tvDateEnd = null;
    target.llEnd = null;
    target.linearLayout = null;
    target.cancelBtn = null;
    target.applyBtn = null;

    // Removing the listeners stops any later click on these views from calling into the dialog
    // after it has been unbound.
    llStartView.setOnClickListener(null);
    llStartView = null;
    llEndView.setOnClickListener(null);
    llEndView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
