/*
 * Wires the views of MixPadSelectBoundDeviceListFragment's layout into its fields, and sends
 * clicks on add device, cancel and the classification bar to its onViewClicked. unbind undoes all
 * of it.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class MixPadSelectBoundDeviceListFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; once it is null, the bindings count as cleared.
   */
  private MixPadSelectBoundDeviceListFragment target;

  /**
   * Views whose listeners unbind has to remove. Cancel and the classification bar have no fragment
   * field, so these references are the only handle on them.
   */
  private View btnAddDeviceView;
  private View tvCancelView;
  private View selectRoomLlView;

  @UiThread
  public MixPadSelectBoundDeviceListFragment_ViewBinding(MixPadSelectBoundDeviceListFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is of another type,
    // and the error names the field.
    target.bar_rl = Utils.findRequiredViewAsType(source, R.id.bar_rl, "field 'bar_rl'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_arrow_icon = Utils.findRequiredViewAsType(source, R.id.iv_arrow_icon, "field 'iv_arrow_icon'", ImageView.class);
    target.bar_line = Utils.findRequiredView(source, R.id.bar_line, "field 'bar_line'");
    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    View view;
    // btn_add_device is both a field and a click target, so one lookup serves both, and castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btn_add_device' and method 'onViewClicked'");
    target.btn_add_device = Utils.castView(view, R.id.btn_add_device, "field 'btn_add_device'", Button.class);
    btnAddDeviceView = view;
    // DebouncingOnClickListener ignores clicks that land while an earlier click is still being
    // debounced, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectRoom_ll, "method 'onViewClicked'");
    selectRoomLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MixPadSelectBoundDeviceListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so they no longer hold the view tree after unbind.
    target.bar_rl = null;
    target.tv_title = null;
    target.iv_arrow_icon = null;
    target.bar_line = null;
    target.lv_device = null;
    target.btn_add_device = null;

    // Clearing the listeners removes the link from the views back to this binding and its target.
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    selectRoomLlView.setOnClickListener(null);
    selectRoomLlView = null;
  }
}
