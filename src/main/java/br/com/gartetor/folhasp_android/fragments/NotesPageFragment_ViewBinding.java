package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the fragment's view fields to views in the given layout; unbind() sets them back to null
 * so the fragment keeps no views after teardown.
 */
public class NotesPageFragment_ViewBinding implements Unbinder {
  private NotesPageFragment target;

  public NotesPageFragment_ViewBinding(NotesPageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all six views.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mainScroll = Utils.findRequiredViewAsType(source, R.id.mainScroll, "field 'mainScroll'", NestedScrollView.class);
    target.noNotes = Utils.findRequiredViewAsType(source, R.id.no_notes, "field 'noNotes'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    NotesPageFragment target = this.target;
    // Calling unbind() a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.recycler = null;
    target.mainScroll = null;
    target.noNotes = null;
    target.swipeRefresh = null;
    target.title = null;
  }
}
