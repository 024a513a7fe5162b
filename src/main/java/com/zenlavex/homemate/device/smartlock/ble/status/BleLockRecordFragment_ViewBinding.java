/*
 * Binds the record list view of a BleLockRecordFragment to its field and clears it again on
 * unbind.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.smarthome.mumbiplug.R;

public class BleLockRecordFragment_ViewBinding implements Unbinder {
  private BleLockRecordFragment target;

  @UiThread
  public BleLockRecordFragment_ViewBinding(BleLockRecordFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if lv_record is missing or is not a PinnedSectionListView.
    target.mRecordListView = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'mRecordListView'", PinnedSectionListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockRecordFragment target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordListView = null;
  }
}
