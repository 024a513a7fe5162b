/*
 * Connects the activity's tv_count field to its layout view and clears it again on unbind.
 */
package com.zenlavex.homemate.device.magiccube;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class MagicCubeCountInfoActivity_ViewBinding implements Unbinder {
  private MagicCubeCountInfoActivity target;

  @UiThread
  public MagicCubeCountInfoActivity_ViewBinding(MagicCubeCountInfoActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagicCubeCountInfoActivity_ViewBinding(MagicCubeCountInfoActivity target, View source) {
    this.target = target;

    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicCubeCountInfoActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count = null;
  }
}
