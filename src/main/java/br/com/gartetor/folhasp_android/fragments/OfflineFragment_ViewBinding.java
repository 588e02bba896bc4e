/*
 * Binds OfflineFragment's views: the constructor finds the recycler and no_downloads views in the
 * given source view and assigns them to the fragment's fields, and unbind nulls those fields again
 * and works only once.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds OfflineFragment's list and its empty view; both ids are required.
 */
public class OfflineFragment_ViewBinding implements Unbinder {
  private OfflineFragment target;

  public OfflineFragment_ViewBinding(OfflineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.noDownloads = Utils.findRequiredViewAsType(source, R.id.no_downloads, "field 'noDownloads'", TextView.class);
  }

  @Override
  public void unbind() {
    OfflineFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.noDownloads = null;
  }
}
