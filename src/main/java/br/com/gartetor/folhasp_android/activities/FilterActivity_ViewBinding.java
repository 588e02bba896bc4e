/*
 * Connects FilterActivity to its layout through ButterKnife. The constructor looks up every
 * required view by id, checks its type and stores it in the activity's fields, then gives the two
 * date fields and the two buttons debounced click listeners that call back into the activity. The
 * four clickable views are also kept here, so unbind() can null the activity's fields first and
 * still reach the views to remove their listeners. The binding must be built after the layout is
 * set, since each lookup throws when an id is absent, and unbind() works only once.
 */
package br.com.gartetor.folhasp_android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds FilterActivity's views and its date and button click handlers; unbind() undoes both.
 */
public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(), which uses it to refuse a second call.
   */
  private FilterActivity target;

  /**
   * Kept so unbind() can remove their click listeners after the target fields are nulled.
   */
  private View tvDateStartView;

  private View tvDateEndView;

  /**
   * Both buttons call onViewClicked with the clicked view, so that method tells them apart by it.
   */
  private View btFitrarView;

  private View btLimparFiltroView;

  public FilterActivity_ViewBinding(FilterActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is missing or the view has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and the method, since this view serves both.
    view = Utils.findRequiredView(source, R.id.tvDateStart, "field 'tvDateStart' and method 'openDateStart'");
    target.tvDateStart = Utils.castView(view, R.id.tvDateStart, "field 'tvDateStart'", TextView.class);
    tvDateStartView = view;
    // The debouncing listener drops a click that comes while an earlier one is still pending, so a
    // double tap calls openDateStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDateStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateEnd, "field 'tvDateEnd' and method 'openDateEnd'");
    target.tvDateEnd = Utils.castView(view, R.id.tvDateEnd, "field 'tvDateEnd'", TextView.class);
    tvDateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDateEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btFitrar, "field 'btFitrar' and method 'onViewClicked'");
    // Bound as a ViewGroup, so the layout may use any container as the button.
    target.btFitrar = Utils.castView(view, R.id.btFitrar, "field 'btFitrar'", ViewGroup.class);
    btFitrarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btLimparFiltro, "field 'btLimparFiltro' and method 'onViewClicked'");
    target.btLimparFiltro = Utils.castView(view, R.id.btLimparFiltro, "field 'btLimparFiltro'", ViewGroup.class);
    btLimparFiltroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvProducts = Utils.findRequiredViewAsType(source, R.id.tvTitlleList1, "field 'tvProducts'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tvTitlleList2, "field 'tvNotes'", TextView.class);
    target.tvThemes = Utils.findRequiredViewAsType(source, R.id.tvTitlleList3, "field 'tvThemes'", TextView.class);
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'recycler2'", RecyclerView.class);
    target.recycler3 = Utils.findRequiredViewAsType(source, R.id.recycler3, "field 'recycler3'", RecyclerView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", CoordinatorLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.llStart = Utils.findRequiredViewAsType(source, R.id.llStart, "field 'llStart'", LinearLayout.class);
    target.llEnd = Utils.findRequiredViewAsType(source, R.id.llEnd, "field 'llEnd'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.tvTitleTime = Utils.findRequiredViewAsType(source, R.id.tvTitleTime, "field 'tvTitleTime'", TextView.class);
    target.tvAcervo = Utils.findRequiredViewAsType(source, R.id.tvAcervo, "field 'tvAcervo'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind() throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard holds even if a later step throws.
    this.target = null;

    target.toolbar = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.btFitrar = null;
    target.btLimparFiltro = null;
    target.recycler = null;
    target.tvProducts = null;
    target.tvNotes = null;
    target.tvThemes = null;
    target.recycler2 = null;
    target.recycler3 = null;
    target.viewRoot = null;
    target.pbLoading = null;
    target.llStart = null;
    target.llEnd = null;
    target.linearLayout = null;
    target.tvTitleTime = null;
    target.tvAcervo = null;

    // The kept views are used because the activity's fields were nulled above; removing the
    // listeners drops their references to the activity.
    tvDateStartView.setOnClickListener(null);
    tvDateStartView = null;
    tvDateEndView.setOnClickListener(null);
    tvDateEndView = null;
    btFitrarView.setOnClickListener(null);
    btFitrarView = null;
    btLimparFiltroView.setOnClickListener(null);
    btLimparFiltroView = null;
  }
}
