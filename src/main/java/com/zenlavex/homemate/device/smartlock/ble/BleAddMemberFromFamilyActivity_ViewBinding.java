/*
 * Finds the required ListView for BleAddMemberFromFamilyActivity, in the activity's window or a
 * given root view, and assigns it to the activity's field; unbind clears the field again.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class BleAddMemberFromFamilyActivity_ViewBinding implements Unbinder {
  private BleAddMemberFromFamilyActivity target;

  @UiThread
  public BleAddMemberFromFamilyActivity_ViewBinding(BleAddMemberFromFamilyActivity target) {
    // With only the activity given, the search starts at its window's decor view, so this must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleAddMemberFromFamilyActivity_ViewBinding(BleAddMemberFromFamilyActivity target,
      View source) {
    this.target = target;

    // Throws if R.id.listView is missing or is not a ListView, naming the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleAddMemberFromFamilyActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
