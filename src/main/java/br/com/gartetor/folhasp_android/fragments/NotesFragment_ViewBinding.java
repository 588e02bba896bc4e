/*
 * The constructor fills NotesFragment's tabs and pager, and unbind() nulls them and drops the
 * target, so a second unbind() throws IllegalStateException instead of running again. No listeners
 * are attached, so there is nothing else to undo.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds tabs and pager from the layout, and both ids are required.
 */
public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  public NotesFragment_ViewBinding(NotesFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;
  }
}
