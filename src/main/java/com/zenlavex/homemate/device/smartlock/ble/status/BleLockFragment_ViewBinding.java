package com.zenlavex.homemate.device.smartlock.ble.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.IosListView;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Binds the views of BleLockFragment; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class BleLockFragment_ViewBinding implements Unbinder {
  private BleLockFragment target;

  @UiThread
  public BleLockFragment_ViewBinding(BleLockFragment target, View source) {
    this.target = target;

    target.mRecordListView = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'mRecordListView'", IosListView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleLockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordListView = null;
    target.navigationBar = null;
  }
}
