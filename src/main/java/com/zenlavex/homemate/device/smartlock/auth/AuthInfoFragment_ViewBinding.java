/*
 * Wires AuthInfoFragment's annotated fields and handlers to the views of its inflated layout, and
 * later undoes that wiring. The constructor looks up each required view by id and assigns it to
 * the fragment. It also attaches listeners to the first digit box and to the copy and delete
 * buttons. unbind clears every field and listener. The fields view2131298704, view2131298711 and
 * view2131298727 keep the three views that have listeners, so unbind can detach them.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.LineView;

public class AuthInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private AuthInfoFragment target;

  private View view2131298704;

  private View view2131298711;

  private View view2131298727;

  @UiThread
  public AuthInfoFragment_ViewBinding(final AuthInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the id is missing from
    // the layout, so every id looked up here must exist.
    view = Utils.findRequiredView(source, R.id.tv_code1, "field 'mAuthCode1TextView' and method 'onViewLongClicked'");
    target.mAuthCode1TextView = Utils.castView(view, R.id.tv_code1, "field 'mAuthCode1TextView'", TextView.class);
    view2131298704 = view;
    // The result of onViewLongClicked is returned unchanged, so the fragment decides whether the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.mAuthCode2TextView = Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'mAuthCode2TextView'", TextView.class);
    target.mAuthCode3TextView = Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'mAuthCode3TextView'", TextView.class);
    target.mAuthCode4TextView = Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'mAuthCode4TextView'", TextView.class);
    target.mAuthCode5TextView = Utils.findRequiredViewAsType(source, R.id.tv_code5, "field 'mAuthCode5TextView'", TextView.class);
    target.mAuthCode6TextView = Utils.findRequiredViewAsType(source, R.id.tv_code6, "field 'mAuthCode6TextView'", TextView.class);
    target.mAuthTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_auth_tip, "field 'mAuthTipTextView'", TextView.class);
    target.mAuthVisitorTextView = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'mAuthVisitorTextView'", TextView.class);
    target.mAuthPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mAuthPhoneTextView'", TextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTextView'", TextView.class);
    target.mAuthTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_auth_time, "field 'mAuthTimeTextView'", TextView.class);
    target.mAuthCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mAuthCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_code, "field 'mCopyCodeTextView' and method 'onViewClicked'");
    target.mCopyCodeTextView = Utils.castView(view, R.id.tv_copy_code, "field 'mCopyCodeTextView'", TextView.class);
    view2131298711 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on
    // copy or delete run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMiddleView = Utils.findRequiredView(source, R.id.view, "field 'mMiddleView'");
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mPhoneLayout'", LinearLayout.class);
    target.mAuthorizerLayout = Utils.findRequiredViewAsType(source, R.id.ll_authorizer, "field 'mAuthorizerLayout'", LinearLayout.class);
    target.mPhoneLine = Utils.findRequiredViewAsType(source, R.id.line_phone, "field 'mPhoneLine'", LineView.class);
    target.mAuthorLine = Utils.findRequiredViewAsType(source, R.id.line_author, "field 'mAuthorLine'", LineView.class);
    // The delete button has no field on the fragment; only its click handler is attached, and the
    // view is kept here so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.tv_delete_code, "method 'onViewClicked'");
    view2131298727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthInfoFragment target = this.target;
    if (target == null) {
      // A second call fails here instead of dereferencing views that were already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fragment fields, so this binding no longer reaches the fragment.
    this.target = null;

    target.mAuthCode1TextView = null;
    target.mAuthCode2TextView = null;
    target.mAuthCode3TextView = null;
    target.mAuthCode4TextView = null;
    target.mAuthCode5TextView = null;
    target.mAuthCode6TextView = null;
    target.mAuthTipTextView = null;
    target.mAuthVisitorTextView = null;
    target.mAuthPhoneTextView = null;
    target.mAuthorTextView = null;
    target.mAuthTimeTextView = null;
    target.mAuthCountdown = null;
    target.mCopyCodeTextView = null;
    target.mMiddleView = null;
    target.mPhoneLayout = null;
    target.mAuthorizerLayout = null;
    target.mPhoneLine = null;
    target.mAuthorLine = null;

    // Listeners are detached as well, since each one holds the fragment through target.
    view2131298704.setOnLongClickListener(null);
    view2131298704 = null;
    view2131298711.setOnClickListener(null);
    view2131298711 = null;
    view2131298727.setOnClickListener(null);
    view2131298727 = null;
  }
}
