/*
 * Binds the SearchTextActivity views into its fields and wires their clicks. The one-argument
 * constructor uses the window's decor view as the lookup root, and each lookup is required, so a
 * missing id fails binding. The thisEdition, allEditions and custom labels all route to
 * onViewClicked(View) with the tapped view, which is how that method switches on the id. btFilter
 * routes to the no-argument onViewClicked, and unbind undoes all of this.
 */
package br.com.gartetor.folhasp_android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class SearchTextActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also marks the binding as spent.
   */
  private SearchTextActivity target;

  /**
   * Kept only so unbind can detach the thisEdition click listener; the three fields after it do
   * the same for allEditions, custom and btFilter.
   */
  private View view7f0902b6;

  private View view7f090054;

  private View view7f0900c1;

  private View view7f090076;

  public SearchTextActivity_ViewBinding(SearchTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchTextActivity_ViewBinding(final SearchTextActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.thisEdition, "field 'thisEdition' and method 'onViewClicked'");
    target.thisEdition = Utils.castView(view, R.id.thisEdition, "field 'thisEdition'", TextView.class);
    view7f0902b6 = view;
    // The debouncing listener ignores a tap that arrives while the previous tap is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allEditions, "field 'allEditions' and method 'onViewClicked'");
    target.allEditions = Utils.castView(view, R.id.allEditions, "field 'allEditions'", TextView.class);
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "field 'custom' and method 'onViewClicked'");
    target.custom = Utils.castView(view, R.id.custom, "field 'custom'", TextView.class);
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btFilter, "field 'btFilter' and method 'onViewClicked'");
    target.btFilter = Utils.castView(view, R.id.btFilter, "field 'btFilter'", ViewGroup.class);
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchTextActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.thisEdition = null;
    target.allEditions = null;
    target.custom = null;
    target.btFilter = null;

    // Detaching the listeners stops the views from calling back into the activity after unbind.
    view7f0902b6.setOnClickListener(null);
    view7f0902b6 = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
