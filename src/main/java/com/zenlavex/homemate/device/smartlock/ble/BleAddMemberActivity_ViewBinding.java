/*
 * Looks up three views of BleAddMemberActivity in a source view, stores them in the activity's
 * fields, and clears them again on unbind. The one-argument constructor uses the activity's decor
 * view as the source.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;

/**
 * Binds the views of BleAddMemberActivity; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class BleAddMemberActivity_ViewBinding implements Unbinder {
  private BleAddMemberActivity target;

  @UiThread
  public BleAddMemberActivity_ViewBinding(BleAddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleAddMemberActivity_ViewBinding(BleAddMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ll_add_temp_user = Utils.findRequiredViewAsType(source, R.id.ll_add_temp_user, "field 'll_add_temp_user'", LinearLayout.class);
    target.tv_add_temp_user = Utils.findRequiredViewAsType(source, R.id.tv_add_temp_user, "field 'tv_add_temp_user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleAddMemberActivity target = this.target;
    // A second unbind throws. target is cleared before the fields so that the binding keeps no
    // reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ll_add_temp_user = null;
    target.tv_add_temp_user = null;
  }
}
