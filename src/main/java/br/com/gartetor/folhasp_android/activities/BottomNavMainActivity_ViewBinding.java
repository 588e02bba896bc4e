/*
 * Binds the activity's four view fields by looking each id up under a root view, and clears them
 * again on unbind.
 */
package br.com.gartetor.folhasp_android.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavMainActivity_ViewBinding implements Unbinder {
  private BottomNavMainActivity target;

  @UiThread
  public BottomNavMainActivity_ViewBinding(BottomNavMainActivity target) {
    // With no root given, the window's decor view is used, so the ids are searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomNavMainActivity_ViewBinding(BottomNavMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted field name goes into that error message.
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTextMessage'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    BottomNavMainActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMessage = null;
    target.content = null;
    target.navigation = null;
    target.container = null;
  }
}
