/*
 * ButterKnife binding for IndexNotesFragment: the constructor assigns the recycler and the
 * progress bar found by id in the inflated view, throwing if either is missing. unbind nulls both
 * fields and throws if called a second time.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IndexNotesFragment_ViewBinding implements Unbinder {
  private IndexNotesFragment target;

  public IndexNotesFragment_ViewBinding(IndexNotesFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.pbLoadPages = Utils.findRequiredViewAsType(source, R.id.pbLoadPages, "field 'pbLoadPages'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    IndexNotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.pbLoadPages = null;
  }
}
