/*
 * Binds five views of BleDeviceBindedActivity and sends clicks on the how-to-reset text to the
 * activity's onViewClicked. The clicked view is kept in its own field because unbind must remove
 * the listener from it, as well as null the activity's fields. Bindings are cleared once; a second
 * unbind throws.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Binds the views and click handlers of BleDeviceBindedActivity; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class BleDeviceBindedActivity_ViewBinding implements Unbinder {
  private BleDeviceBindedActivity target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View view2131339013;

  @UiThread
  public BleDeviceBindedActivity_ViewBinding(BleDeviceBindedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleDeviceBindedActivity_ViewBinding(final BleDeviceBindedActivity target, View source) {
    this.target = target;

    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.img_ble_lock_fail = Utils.findRequiredViewAsType(source, R.id.img_ble_lock_fail, "field 'img_ble_lock_fail'", ImageView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_zigbee_address = Utils.findRequiredViewAsType(source, R.id.tv_zigbee_address, "field 'tv_zigbee_address'", TextView.class);
    // Lookup and type check are split into findRequiredView and castView so the same view object
    // can also receive the click listener below.
    view = Utils.findRequiredView(source, R.id.tv_how_to_reset, "field 'tv_how_to_reset' and method 'onViewClicked'");
    target.tv_how_to_reset = Utils.castView(view, R.id.tv_how_to_reset, "field 'tv_how_to_reset'", TextView.class);
    view2131339013 = view;
    // ButterKnife's DebouncingOnClickListener ignores quick repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener reaches the activity through the final target parameter, so the view refers
        // to the activity until unbind removes the listener.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceBindedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.img_ble_lock_fail = null;
    target.tv_reason = null;
    target.tv_zigbee_address = null;
    target.tv_how_to_reset = null;

    // Removing the listener drops the view's last link to the activity held through this binding.
    view2131339013.setOnClickListener(null);
    view2131339013 = null;
  }
}
