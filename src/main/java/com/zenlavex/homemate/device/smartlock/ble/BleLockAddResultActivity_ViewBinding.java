/*
 * Connects BleLockAddResultActivity's annotated fields to views in its layout, and routes clicks
 * on both buttons to its onViewClicked. Each required lookup throws if the view is missing or has
 * the wrong type. The lookup string names the field or method in that error. unbind clears the
 * fields and the click listeners, and may be called only once.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;

public class BleLockAddResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind detects this and throws.
   */
  private BleLockAddResultActivity target;

  /**
   * Kept so unbind can still remove the listeners after the activity's fields have been cleared.
   */
  private View btnAddLaterView;
  private View btnAddLockUserView;

  @UiThread
  public BleLockAddResultActivity_ViewBinding(BleLockAddResultActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleLockAddResultActivity_ViewBinding(final BleLockAddResultActivity target, View source) {
    this.target = target;

    View view;
    target.addDeviceTip = Utils.findRequiredViewAsType(source, R.id.addDeviceTip, "field 'addDeviceTip'", TextView.class);
    target.tv_add_result = Utils.findRequiredViewAsType(source, R.id.tv_add_result, "field 'tv_add_result'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_later, "field 'btn_add_later' and method 'onViewClicked'");
    target.btn_add_later = Utils.castView(view, R.id.btn_add_later, "field 'btn_add_later'", Button.class);
    btnAddLaterView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a double tap does not start two scans or queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_lock_user, "field 'btn_add_lock_user' and method 'onViewClicked'");
    target.btn_add_lock_user = Utils.castView(view, R.id.btn_add_lock_user, "field 'btn_add_lock_user'", Button.class);
    btnAddLockUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_add_ble_hub = Utils.findRequiredViewAsType(source, R.id.ll_add_ble_hub, "field 'll_add_ble_hub'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockAddResultActivity target = this.target;
    // Guards against a second unbind, which would otherwise act on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDeviceTip = null;
    target.tv_add_result = null;
    target.btn_add_later = null;
    target.btn_add_lock_user = null;
    target.ll_add_ble_hub = null;

    // Removing the listeners drops their references to the activity, so the buttons no longer call
    // into it.
    btnAddLaterView.setOnClickListener(null);
    btnAddLaterView = null;
    btnAddLockUserView.setOnClickListener(null);
    btnAddLockUserView = null;
  }
}
