/*
 * Looks up the fragment's recycler and progress bar in the inflated view and assigns them to its
 * fields, then sets those fields back to null on unbind. In ButterKnife, findRequiredViewAsType
 * throws when an id is missing or has the wrong type.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IndexPagesFragment_ViewBinding implements Unbinder {
  private IndexPagesFragment target;

  public IndexPagesFragment_ViewBinding(IndexPagesFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.pbLoadPages = Utils.findRequiredViewAsType(source, R.id.pbLoadPages, "field 'pbLoadPages'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    IndexPagesFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.pbLoadPages = null;
  }
}
