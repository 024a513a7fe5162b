/*
 * Connects the list view and empty-state layout fields of RemoteControlListActivity to their
 * layout views and clears both on unbind.
 */
package com.zenlavex.homemate.device.magiccube;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class RemoteControlListActivity_ViewBinding implements Unbinder {
  private RemoteControlListActivity target;

  @UiThread
  public RemoteControlListActivity_ViewBinding(RemoteControlListActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteControlListActivity_ViewBinding(RemoteControlListActivity target, View source) {
    this.target = target;

    // A missing view with this id causes an exception naming the field, instead of a null field.
    target.lv_devices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lv_devices'", ListView.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteControlListActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_devices = null;
    target.rl_empty = null;
  }
}
