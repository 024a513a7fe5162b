/*
 * Connects BleLockRecordActivity's title bar and record list fields to the views with ids
 * navigationBar and lv_record. The views are looked up under a given root or, by default, the
 * window's decor view, and Utils.findRequiredViewAsType fails when a view is missing or has
 * another type.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

public class BleLockRecordActivity_ViewBinding implements Unbinder {
  private BleLockRecordActivity target;

  @UiThread
  public BleLockRecordActivity_ViewBinding(BleLockRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleLockRecordActivity_ViewBinding(BleLockRecordActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mTitleBar'", NavigationBar.class);
    target.mRecordListView = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'mRecordListView'", PinnedSectionListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockRecordActivity target = this.target;
    // A second unbind throws because the first one cleared the target; after unbind both activity
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecordListView = null;
  }
}
