/*
 * Binds the SocialActivity views into its fields and connects its buttons to their action methods.
 * The constructor looks up every view by id from the root, which is the decor view when only the
 * activity is passed, and each lookup is required, so a missing id fails binding. Each clickable
 * ImageButton gets a debounced listener that calls a no-argument method on the activity. Its view
 * is also kept in a private field so unbind can remove that listener. The text views, toolbar, app
 * bar and guidelines are bound without listeners.
 */
package br.com.gartetor.folhasp_android.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class SocialActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SocialActivity target;

  /**
   * One private View field per clickable button, in binding order from btNotes to btFavoritos;
   * they exist only so unbind can detach the listeners.
   */
  private View view7f09007c;

  private View view7f090073;

  private View view7f090074;

  private View view7f09007e;

  private View view7f09007f;

  private View view7f09007b;

  private View view7f09007a;

  private View view7f090078;

  private View view7f09007d;

  private View view7f090075;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity has set its
   * content view.
   */
  public SocialActivity_ViewBinding(SocialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SocialActivity_ViewBinding(final SocialActivity target, View source) {
    this.target = target;

    View view;
    // Each button follows the same steps: find the required view, cast it into its ImageButton
    // field, keep it in a private field, then attach a listener that forwards taps to its action
    // method.
    view = Utils.findRequiredView(source, R.id.btNotes, "field 'btNotes' and method 'callNotes'");
    target.btNotes = Utils.castView(view, R.id.btNotes, "field 'btNotes'", ImageButton.class);
    view7f09007c = view;
    // The debouncing listener ignores a tap that arrives while the previous tap is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callNotes();
      }
    });
    view = Utils.findRequiredView(source, R.id.btError, "field 'btError' and method 'reportError'");
    target.btError = Utils.castView(view, R.id.btError, "field 'btError'", ImageButton.class);
    view7f090073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportError();
      }
    });
    // The sharing buttons below follow the same pattern, each calling its own share method.
    view = Utils.findRequiredView(source, R.id.btFacebook, "field 'btFacebook' and method 'shareOnFacebook'");
    target.btFacebook = Utils.castView(view, R.id.btFacebook, "field 'btFacebook'", ImageButton.class);
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnFacebook();
      }
    });
    // Plain views are bound by type only, with no listener attached.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btTwitter, "field 'btTwitter' and method 'shareOnTwitter'");
    target.btTwitter = Utils.castView(view, R.id.btTwitter, "field 'btTwitter'", ImageButton.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btWhatsApp, "field 'btWhatsApp' and method 'shareOnWhatsApp'");
    target.btWhatsApp = Utils.castView(view, R.id.btWhatsApp, "field 'btWhatsApp'", ImageButton.class);
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnWhatsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btMessenger, "field 'btMessenger' and method 'shareOnMessenger'");
    target.btMessenger = Utils.castView(view, R.id.btMessenger, "field 'btMessenger'", ImageButton.class);
    view7f09007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnMessenger();
      }
    });
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btLinkedin, "field 'btLinkedin' and method 'shareOnLinkedin'");
    target.btLinkedin = Utils.castView(view, R.id.btLinkedin, "field 'btLinkedin'", ImageButton.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnLinkedin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btInstagram, "field 'btInstagram' and method 'shareOnInstagram'");
    target.btInstagram = Utils.castView(view, R.id.btInstagram, "field 'btInstagram'", ImageButton.class);
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOnInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.btShareEmail, "field 'btShareEmail' and method 'shareEmail'");
    target.btShareEmail = Utils.castView(view, R.id.btShareEmail, "field 'btShareEmail'", ImageButton.class);
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareEmail();
      }
    });
    // The tvTitle2 field is filled from the view with id tvTitlleList1, so the field and id names
    // differ; renaming either one needs the other side kept in step.
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitlleList1, "field 'tvTitle2'", TextView.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Guidelines are bound like any other view, so they too must exist in the layout.
    target.guideline3 = Utils.findRequiredViewAsType(source, R.id.guideline3, "field 'guideline3'", Guideline.class);
    target.guideline4 = Utils.findRequiredViewAsType(source, R.id.guideline4, "field 'guideline4'", Guideline.class);
    // btFavoritos forwards to onViewFavoriteClicked and is the last button bound, matching the
    // last listener field.
    view = Utils.findRequiredView(source, R.id.btFavoritos, "field 'btFavoritos' and method 'onViewFavoriteClicked'");
    target.btFavoritos = Utils.castView(view, R.id.btFavoritos, "field 'btFavoritos'", ImageButton.class);
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewFavoriteClicked();
      }
    });
    // textViewDownload is bound last and, like the other text views, has no listener.
    target.textViewDownload = Utils.findRequiredViewAsType(source, R.id.textViewDownload, "field 'textViewDownload'", TextView.class);
  }

  /**
   * Clears the target first, then nulls every bound field, and finally detaches and drops each
   * kept listener view, so the activity holds no view references from this binding.
   */
  @Override
  public void unbind() {
    SocialActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the fields, any later call hits the check above even if
    // clearing the fields below stops partway.
    this.target = null;

    target.btNotes = null;
    target.btError = null;
    target.btFacebook = null;
    target.textView = null;
    target.textView2 = null;
    target.textView3 = null;
    target.btTwitter = null;
    target.btWhatsApp = null;
    target.btMessenger = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.btLinkedin = null;
    target.btInstagram = null;
    target.btShareEmail = null;
    target.tvTitle2 = null;
    target.textView9 = null;
    target.textView10 = null;
    target.toolbar = null;
    target.appbar = null;
    target.guideline3 = null;
    target.guideline4 = null;
    target.btFavoritos = null;
    target.textViewDownload = null;

    // Setting each listener to null stops the buttons from calling into the activity once unbound.
    view7f09007c.setOnClickListener(null);
    view7f09007c = null;
    view7f090073.setOnClickListener(null);
    view7f090073 = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
  }
}
