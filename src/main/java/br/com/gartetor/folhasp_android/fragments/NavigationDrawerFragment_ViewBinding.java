/*
 * Connects a NavigationDrawerFragment to the views of its inflated drawer layout. The constructor
 * looks up each id in source and stores the typed view in the target's field. For clickable
 * entries it also attaches a listener that forwards the tap to onViewClicked, or to
 * onViewShareClicked for the five share icons. Every view that gets a listener is also kept in a
 * field here, and unbind() uses those fields to detach the listeners once it has nulled the
 * target's fields. unbind() is meant to run once per binding; a second call throws.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the drawer's header, menu items and share icons, and wires their clicks to onViewClicked
 * and onViewShareClicked; unbind() undoes both.
 */
public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() reads it into a local, clears it, and
   * treats an already-null value as a repeated call.
   */
  private NavigationDrawerFragment target;

  /**
   * Kept so unbind() can remove their click listeners after the target fields are nulled.
   */
  private View userHeaderView;

  private View editProfileItemView;

  private View passwordItemView;

  private View newsletterItemView;

  private View signatureItemView;

  private View privacyItem2View;

  private View homeItemView;

  private View searchItemView;

  private View notesItemView;

  private View favoritesItemView;

  private View collectionItemView;

  private View privacyItemView;

  private View aboutItemView;

  private View coolPublicityItemView;

  private View logoutItemView;

  private View facebookShareView;

  private View twitterShareView;

  private View instagramShareView;

  private View linkedinShareView;

  private View rssShareView;

  /**
   * configItem and offlineItem have no field in the target, so this reference and the next one are
   * the only handles the binding keeps on them, and unbind() needs them to detach their listeners.
   */
  private View configItemView;

  private View offlineItemView;

  /**
   * Every lookup here is required: if source lacks one of the ids, or a cast view is not of the
   * expected class, ButterKnife's Utils throws and the binding is not created, so the drawer
   * layout must carry all of them. The quoted description only feeds that error message. target is
   * final because the anonymous listeners capture it, and they keep calling this fragment until
   * unbind() removes them.
   */
  public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
    this.target = target;

    // Reused for each clickable entry: it is fetched untyped with findRequiredView, then cast into
    // the target's field and given the listener, so the field and the listener refer to the same
    // view instance.
    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.profileImg, "field 'profileImg'", ImageView.class);
    // The header is cast to LinearLayout while the menu entries below are TextViews; a header of
    // another class fails the cast.
    view = Utils.findRequiredView(source, R.id.userHeader, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.userHeader, "field 'userHeader'", LinearLayout.class);
    userHeaderView = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the main thread runs the re-enable task it posts. A fast double tap therefore runs the
    // handler once. doClick gets the tapped view, so one handler serves every entry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to logoutItem each menu entry follows the header's steps: look it up, cast it to
    // TextView, keep the view, and forward taps to onViewClicked.
    view = Utils.findRequiredView(source, R.id.editProfileItem, "field 'editProfileItem' and method 'onViewClicked'");
    target.editProfileItem = Utils.castView(view, R.id.editProfileItem, "field 'editProfileItem'", TextView.class);
    editProfileItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordItem, "field 'passwordItem' and method 'onViewClicked'");
    target.passwordItem = Utils.castView(view, R.id.passwordItem, "field 'passwordItem'", TextView.class);
    passwordItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newsletterItem, "field 'newsletterItem' and method 'onViewClicked'");
    target.newsletterItem = Utils.castView(view, R.id.newsletterItem, "field 'newsletterItem'", TextView.class);
    newsletterItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signatureItem, "field 'signatureItem' and method 'onViewClicked'");
    target.signatureItem = Utils.castView(view, R.id.signatureItem, "field 'signatureItem'", TextView.class);
    signatureItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // privacyItem2 and privacyItem, bound further down, are separate ids; both go to
    // onViewClicked, which receives whichever view was tapped.
    view = Utils.findRequiredView(source, R.id.privacyItem2, "field 'privacyItem2' and method 'onViewClicked'");
    target.privacyItem2 = Utils.castView(view, R.id.privacyItem2, "field 'privacyItem2'", TextView.class);
    privacyItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are bound as fields only, with no listener, so unbind() nulls them but keeps no
    // view reference for them.
    target.userSettingsLL = Utils.findRequiredViewAsType(source, R.id.userSettingsLL, "field 'userSettingsLL'", LinearLayout.class);
    target.arrowExpand = Utils.findRequiredViewAsType(source, R.id.arrowExpand, "field 'arrowExpand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.homeItem, "field 'homeItem' and method 'onViewClicked'");
    target.homeItem = Utils.castView(view, R.id.homeItem, "field 'homeItem'", TextView.class);
    homeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchItem, "field 'searchItem' and method 'onViewClicked'");
    target.searchItem = Utils.castView(view, R.id.searchItem, "field 'searchItem'", TextView.class);
    searchItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notesItem, "field 'notesItem' and method 'onViewClicked'");
    target.notesItem = Utils.castView(view, R.id.notesItem, "field 'notesItem'", TextView.class);
    notesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favoritesItem, "field 'favoritesItem' and method 'onViewClicked'");
    target.favoritesItem = Utils.castView(view, R.id.favoritesItem, "field 'favoritesItem'", TextView.class);
    favoritesItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectionItem, "field 'collectionItem' and method 'onViewClicked'");
    target.collectionItem = Utils.castView(view, R.id.collectionItem, "field 'collectionItem'", TextView.class);
    collectionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyItem, "field 'privacyItem' and method 'onViewClicked'");
    target.privacyItem = Utils.castView(view, R.id.privacyItem, "field 'privacyItem'", TextView.class);
    privacyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutItem, "field 'aboutItem' and method 'onViewClicked'");
    target.aboutItem = Utils.castView(view, R.id.aboutItem, "field 'aboutItem'", TextView.class);
    aboutItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coolPublicityItem, "field 'coolPublicityItem' and method 'onViewClicked'");
    target.coolPublicityItem = Utils.castView(view, R.id.coolPublicityItem, "field 'coolPublicityItem'", TextView.class);
    coolPublicityItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutItem, "field 'logoutItem' and method 'onViewClicked'");
    target.logoutItem = Utils.castView(view, R.id.logoutItem, "field 'logoutItem'", TextView.class);
    logoutItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five share icons are ImageViews and go to onViewShareClicked instead of onViewClicked,
    // so the share handler sees only these five views.
    view = Utils.findRequiredView(source, R.id.facebookShare, "field 'facebookShare' and method 'onViewShareClicked'");
    target.facebookShare = Utils.castView(view, R.id.facebookShare, "field 'facebookShare'", ImageView.class);
    facebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterShare, "field 'twitterShare' and method 'onViewShareClicked'");
    target.twitterShare = Utils.castView(view, R.id.twitterShare, "field 'twitterShare'", ImageView.class);
    twitterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramShare, "field 'instagramShare' and method 'onViewShareClicked'");
    target.instagramShare = Utils.castView(view, R.id.instagramShare, "field 'instagramShare'", ImageView.class);
    instagramShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkedinShare, "field 'linkedinShare' and method 'onViewShareClicked'");
    target.linkedinShare = Utils.castView(view, R.id.linkedinShare, "field 'linkedinShare'", ImageView.class);
    linkedinShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rssShare, "field 'rssShare' and method 'onViewShareClicked'");
    target.rssShare = Utils.castView(view, R.id.rssShare, "field 'rssShare'", ImageView.class);
    rssShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewShareClicked(p0);
      }
    });
    // Bound for its click only: the description names just the method and no castView is done. Any
    // view class with this id is accepted, and the target never receives a reference to it.
    view = Utils.findRequiredView(source, R.id.configItem, "method 'onViewClicked'");
    configItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as configItem: only the listener is attached, and offlineItemView is the sole reference
    // to the view.
    view = Utils.findRequiredView(source, R.id.offlineItem, "method 'onViewClicked'");
    offlineItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor in three steps: drop the target, null each field the constructor set on
   * it, then detach and forget every listener view. Clearing this.target first means any later
   * call stops at the check.
   */
  @Override
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // A second unbind() ends here with IllegalStateException; none of the fields below are touched
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are exactly the 24 fields assigned in the constructor. A field bound there must be
    // nulled here too, or the fragment keeps a view after its layout is gone.
    target.userName = null;
    target.profileImg = null;
    target.userHeader = null;
    target.editProfileItem = null;
    target.passwordItem = null;
    target.newsletterItem = null;
    target.signatureItem = null;
    target.privacyItem2 = null;
    target.userSettingsLL = null;
    target.arrowExpand = null;
    target.homeItem = null;
    target.searchItem = null;
    target.notesItem = null;
    target.favoritesItem = null;
    target.collectionItem = null;
    target.privacyItem = null;
    target.aboutItem = null;
    target.coolPublicityItem = null;
    target.logoutItem = null;
    target.facebookShare = null;
    target.twitterShare = null;
    target.instagramShare = null;
    target.linkedinShare = null;
    target.rssShare = null;

    // The listeners capture the fragment, so leaving them would let the old views deliver clicks
    // to it after unbinding and keep it reachable from those views. Each of the 22 kept views is
    // detached and its reference dropped.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    editProfileItemView.setOnClickListener(null);
    editProfileItemView = null;
    passwordItemView.setOnClickListener(null);
    passwordItemView = null;
    newsletterItemView.setOnClickListener(null);
    newsletterItemView = null;
    signatureItemView.setOnClickListener(null);
    signatureItemView = null;
    privacyItem2View.setOnClickListener(null);
    privacyItem2View = null;
    homeItemView.setOnClickListener(null);
    homeItemView = null;
    searchItemView.setOnClickListener(null);
    searchItemView = null;
    notesItemView.setOnClickListener(null);
    notesItemView = null;
    favoritesItemView.setOnClickListener(null);
    favoritesItemView = null;
    collectionItemView.setOnClickListener(null);
    collectionItemView = null;
    privacyItemView.setOnClickListener(null);
    privacyItemView = null;
    aboutItemView.setOnClickListener(null);
    aboutItemView = null;
    coolPublicityItemView.setOnClickListener(null);
    coolPublicityItemView = null;
    logoutItemView.setOnClickListener(null);
    logoutItemView = null;
    facebookShareView.setOnClickListener(null);
    facebookShareView = null;
    twitterShareView.setOnClickListener(null);
    twitterShareView = null;
    instagramShareView.setOnClickListener(null);
    instagramShareView = null;
    linkedinShareView.setOnClickListener(null);
    linkedinShareView = null;
    rssShareView.setOnClickListener(null);
    rssShareView = null;
    // The two click-only entries are detached like the rest, though they had no target field to
    // null above.
    configItemView.setOnClickListener(null);
    configItemView = null;
    offlineItemView.setOnClickListener(null);
    offlineItemView = null;
  }
}
