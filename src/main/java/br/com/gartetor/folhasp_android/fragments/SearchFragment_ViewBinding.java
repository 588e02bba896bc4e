/*
 * Binds SearchFragment's four views from the inflated layout and routes their clicks to the
 * fragment. The constructor finds each required view, casts it into the fragment's field and keeps
 * its own reference so unbind can detach the listener later. Clicks on thisEdition, allEditions
 * and custom reach onViewClicked(View), which tells them apart by id; btFilter reaches the
 * no-argument onViewClicked. unbind undoes all of this and may run only once.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View thisEditionView;
  private View allEditionsView;
  private View customView;
  private View btFilterView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, using the description text in
    // its message.
    view = Utils.findRequiredView(source, R.id.thisEdition, "field 'thisEdition' and method 'onViewClicked'");
    target.thisEdition = Utils.castView(view, R.id.thisEdition, "field 'thisEdition'", TextView.class);
    thisEditionView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap makes one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.allEditions, "field 'allEditions' and method 'onViewClicked'");
    target.allEditions = Utils.castView(view, R.id.allEditions, "field 'allEditions'", TextView.class);
    allEditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "field 'custom' and method 'onViewClicked'");
    target.custom = Utils.castView(view, R.id.custom, "field 'custom'", TextView.class);
    customView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btFilter, "field 'btFilter' and method 'onViewClicked'");
    target.btFilter = Utils.castView(view, R.id.btFilter, "field 'btFilter'", ViewGroup.class);
    btFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thisEdition = null;
    target.allEditions = null;
    target.custom = null;
    target.btFilter = null;

    // The listeners capture the fragment, so clearing them stops the views from keeping it
    // reachable after unbinding.
    thisEditionView.setOnClickListener(null);
    thisEditionView = null;
    allEditionsView.setOnClickListener(null);
    allEditionsView = null;
    customView.setOnClickListener(null);
    customView = null;
    btFilterView.setOnClickListener(null);
    btFilterView = null;
  }
}
