/*
 * ButterKnife binding for LatestActivity. The constructor finds each view by id in the given root
 * and stores it in the activity's field, and it wires the loadMore view's clicks to onViewClicked.
 * unbind clears those fields and the listener, and it can succeed only once.
 */
package br.com.gartetor.folhasp_android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class LatestActivity_ViewBinding implements Unbinder {
  private LatestActivity target;

  private View loadMoreView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public LatestActivity_ViewBinding(LatestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LatestActivity_ViewBinding(final LatestActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not of the given type.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rvBottom, "field 'rvBottom'", RelativeLayout.class);
    target.mainScroll = Utils.findRequiredViewAsType(source, R.id.mainScroll, "field 'mainScroll'", NestedScrollView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.acervoTextview = Utils.findRequiredViewAsType(source, R.id.acervoTextview, "field 'acervoTextview'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // loadMore is fetched once as a plain View, so one lookup serves the cast, the click listener,
    // and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.loadMore, "field 'loadMore' and method 'onViewClicked'");
    target.loadMore = Utils.castView(view, R.id.loadMore, "field 'loadMore'", ViewGroup.class);
    loadMoreView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.progressBottom = Utils.findRequiredViewAsType(source, R.id.progressBottom, "field 'progressBottom'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LatestActivity target = this.target;
    // Nulling target makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.recycler = null;
    target.rvBottom = null;
    target.mainScroll = null;
    target.swipeRefresh = null;
    target.acervoTextview = null;
    target.toolbar = null;
    target.appbar = null;
    target.loadMore = null;
    target.progressBottom = null;

    // Removes the listener so the view no longer points back at the activity.
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
  }
}
