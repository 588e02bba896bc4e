/*
 * ButterKnife binding for HomeFragment: the constructor finds six views by id in the inflated
 * layout and assigns them to the fragment's fields, and unbind sets those fields back to null.
 * btnSeeAllEditions is not among them.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // or the view has another type.
    target.recyclerToday = Utils.findRequiredViewAsType(source, R.id.recycler_today, "field 'recyclerToday'", RecyclerView.class);
    target.recyclerLastEditions = Utils.findRequiredViewAsType(source, R.id.recycler_last_editions, "field 'recyclerLastEditions'", RecyclerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", SwipeRefreshLayout.class);
    target.pbLoadHome = Utils.findRequiredViewAsType(source, R.id.pbLoadHome, "field 'pbLoadHome'", ProgressBar.class);
    target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rvBottom, "field 'rvBottom'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of running again.
    this.target = null;

    target.recyclerToday = null;
    target.recyclerLastEditions = null;
    target.content = null;
    target.pbLoadHome = null;
    target.rvBottom = null;
    target.scrollView = null;
  }
}
