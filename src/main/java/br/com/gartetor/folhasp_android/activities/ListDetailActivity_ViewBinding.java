/*
 * Binds the six views that every ListDetailActivity screen shares, each required and checked
 * against its type, from the root view it is given, and nulls them again in unbind().
 */
package br.com.gartetor.folhasp_android.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds a ListDetailActivity's views (ButterKnife looks up the class's superclasses); every id
 * must exist with the stated type.
 */
public class ListDetailActivity_ViewBinding implements Unbinder {
  private ListDetailActivity target;

  /**
   * Only a two-argument constructor exists, so the caller supplies the root;
   * ButterKnife.bind(this) in the activity passes its window's decor view.
   */
  public ListDetailActivity_ViewBinding(ListDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.noNotes = Utils.findRequiredViewAsType(source, R.id.no_notes, "field 'noNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    ListDetailActivity target = this.target;
    // unbind() runs once; a second call throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.subtitle = null;
    target.recycler = null;
    target.progress = null;
    target.noNotes = null;
  }
}
