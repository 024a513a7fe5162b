/*
 * Binds the AuthLockFragment layout to the fragment: each view is looked up in the source View,
 * cast to its widget type and stored in a fragment field. Ten of these views also get a debouncing
 * click listener that forwards to the fragment's single onViewClicked handler, and the clickable
 * views are kept in this object's fields so unbind can detach those listeners later. The
 * constructor must run before unbind, and unbind can succeed only once, because it clears target
 * before doing anything else.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

public class AuthLockFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private AuthLockFragment target;

  /**
   * Keeps the content layout so unbind can remove its click listener; each view... field below
   * does the same for one clickable view.
   */
  private View view2131297753;

  private View view2131297588;

  private View view2131297803;

  private View view2131298682;

  private View view2131297804;

  private View view2131298685;

  private View view2131296438;

  private View view2131298807;

  private View view2131298808;

  private View view2131298809;

  /**
   * Must run on the UI thread; findRequiredView fails if a view is absent from source, and the
   * quoted text names the field and method in that failure message.
   */
  @UiThread
  public AuthLockFragment_ViewBinding(final AuthLockFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are first fetched as a plain View so the same reference can be cast into the
    // fragment field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'mContentLayout' and method 'onViewClicked'");
    target.mContentLayout = Utils.castView(view, R.id.ll_content, "field 'mContentLayout'", LinearLayout.class);
    view2131297753 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same handler with the clicked view, so the handler must tell
        // the sources apart by that view.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here, because
    // unbind only needs to null the fragment field.
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mNameLayout'", LinearLayout.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEditText'", EditTextWithCompound.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mPhoneLayout'", LinearLayout.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'mPhoneEditText'", EditTextWithCompound.class);
    view = Utils.findRequiredView(source, R.id.iv_lock_userMember_icon, "field 'mPhoneImage' and method 'onViewClicked'");
    target.mPhoneImage = Utils.castView(view, R.id.iv_lock_userMember_icon, "field 'mPhoneImage'", ImageView.class);
    view2131297588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoneNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'mPhoneNameTextView'", TextView.class);
    target.mPhoneTipText = Utils.findRequiredViewAsType(source, R.id.textTip, "field 'mPhoneTipText'", TextView.class);
    target.mAuthModeLayou = Utils.findRequiredViewAsType(source, R.id.ll_auth_mode, "field 'mAuthModeLayou'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sub_auth_mode, "field 'mAuthModeSubLayou' and method 'onViewClicked'");
    target.mAuthModeSubLayou = Utils.castView(view, R.id.ll_sub_auth_mode, "field 'mAuthModeSubLayou'", LinearLayout.class);
    view2131297803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_mode, "field 'mAuthModeTextView' and method 'onViewClicked'");
    target.mAuthModeTextView = Utils.castView(view, R.id.tv_auth_mode, "field 'mAuthModeTextView'", TextView.class);
    view2131298682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAuthValidityLayout = Utils.findRequiredViewAsType(source, R.id.ll_auth_validity, "field 'mAuthValidityLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sub_auth_validity, "field 'mAuthValiditySubLayout' and method 'onViewClicked'");
    target.mAuthValiditySubLayout = Utils.castView(view, R.id.ll_sub_auth_validity, "field 'mAuthValiditySubLayout'", LinearLayout.class);
    view2131297804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_validity, "field 'mAuthValidityTextView' and method 'onViewClicked'");
    target.mAuthValidityTextView = Utils.castView(view, R.id.tv_auth_validity, "field 'mAuthValidityTextView'", TextView.class);
    view2131298685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAuth, "field 'mAuthBtn' and method 'onViewClicked'");
    target.mAuthBtn = Utils.castView(view, R.id.btnAuth, "field 'mAuthBtn'", Button.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mRecentUserView is stored as a plain View with no cast, so any widget type under that id is
    // accepted.
    target.mRecentUserView = Utils.findRequiredView(source, R.id.lockTipView, "field 'mRecentUserView'");
    view = Utils.findRequiredView(source, R.id.tv_recent_user1, "field 'mRecentUser1' and method 'onViewClicked'");
    target.mRecentUser1 = Utils.castView(view, R.id.tv_recent_user1, "field 'mRecentUser1'", TextView.class);
    view2131298807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recent_user2, "field 'mRecentUser2' and method 'onViewClicked'");
    target.mRecentUser2 = Utils.castView(view, R.id.tv_recent_user2, "field 'mRecentUser2'", TextView.class);
    view2131298808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recent_user3, "field 'mRecentUser3' and method 'onViewClicked'");
    target.mRecentUser3 = Utils.castView(view, R.id.tv_recent_user3, "field 'mRecentUser3'", TextView.class);
    view2131298809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every binding made by the constructor; it may be called only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and this.target is nulled before the fields are cleared, so a
    // repeated call hits the exception instead of running twice.
    AuthLockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the view hierarchy is
    // not held alive through the fragment.
    target.mContentLayout = null;
    target.mNameLayout = null;
    target.mNameEditText = null;
    target.mPhoneLayout = null;
    target.mPhoneEditText = null;
    target.mPhoneImage = null;
    target.mPhoneNameTextView = null;
    target.mPhoneTipText = null;
    target.mAuthModeLayou = null;
    target.mAuthModeSubLayou = null;
    target.mAuthModeTextView = null;
    target.mAuthValidityLayout = null;
    target.mAuthValiditySubLayout = null;
    target.mAuthValidityTextView = null;
    target.mAuthBtn = null;
    target.mRecentUserView = null;
    target.mRecentUser1 = null;
    target.mRecentUser2 = null;
    target.mRecentUser3 = null;

    // Each anonymous listener captures the fragment through target, so removing the listeners
    // breaks the link from the views back to the fragment.
    view2131297753.setOnClickListener(null);
    view2131297753 = null;
    view2131297588.setOnClickListener(null);
    view2131297588 = null;
    view2131297803.setOnClickListener(null);
    view2131297803 = null;
    view2131298682.setOnClickListener(null);
    view2131298682 = null;
    view2131297804.setOnClickListener(null);
    view2131297804 = null;
    view2131298685.setOnClickListener(null);
    view2131298685 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131298807.setOnClickListener(null);
    view2131298807 = null;
    view2131298808.setOnClickListener(null);
    view2131298808 = null;
    view2131298809.setOnClickListener(null);
    view2131298809 = null;
  }
}
