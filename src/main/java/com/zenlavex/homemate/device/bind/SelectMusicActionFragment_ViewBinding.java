/*
 * Binds SelectMusicActionFragment's single ListView from its inflated root by id and clears it
 * again on unbind. findRequiredViewAsType fails if the id is missing or the view isn't a ListView.
 * unbind may run only once, because a second call throws IllegalStateException.
 */
package com.zenlavex.homemate.device.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class SelectMusicActionFragment_ViewBinding implements Unbinder {
  private SelectMusicActionFragment target;

  @UiThread
  public SelectMusicActionFragment_ViewBinding(SelectMusicActionFragment target, View source) {
    this.target = target;

    target.lvMusicAction = Utils.findRequiredViewAsType(source, R.id.lv_action, "field 'lvMusicAction'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated unbind trips the check above.
    this.target = null;

    target.lvMusicAction = null;
  }
}
