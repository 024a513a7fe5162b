package com.zenlavex.homemate.device.mixpad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuListView;

/**
 * Binds the views of MixPadBoundDeviceListFragment; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class MixPadBoundDeviceListFragment_ViewBinding implements Unbinder {
  private MixPadBoundDeviceListFragment target;

  @UiThread
  public MixPadBoundDeviceListFragment_ViewBinding(MixPadBoundDeviceListFragment target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.swipeListView = Utils.findRequiredViewAsType(source, R.id.swipeListView, "field 'swipeListView'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixPadBoundDeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.swipeListView = null;
  }
}
