/*
 * Wires MixPadSelectDeviceListFragment's views into its fields and sends clicks on four views to
 * its onViewClicked: complete, add device, cancel and the classification bar. unbind reverses
 * every binding and listener.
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

public class MixPadSelectDeviceListFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; once it is null, the bindings count as cleared and a second unbind fails.
   */
  private MixPadSelectDeviceListFragment target;

  /**
   * References to the four clickable views, kept so unbind can remove their listeners. Cancel and
   * the classification bar have no fragment field, so these are the only handle on them.
   */
  private View tvCompleteView;
  private View btnAddDeviceView;
  private View tvCancelView;
  private View selectRoomLlView;

  @UiThread
  public MixPadSelectDeviceListFragment_ViewBinding(MixPadSelectDeviceListFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is of another type,
    // and the error names the field.
    target.bar_rl = Utils.findRequiredViewAsType(source, R.id.bar_rl, "field 'bar_rl'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    // tv_complete is both a field and a click target, so one lookup serves both, and castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onViewClicked'");
    target.tv_complete = Utils.castView(view, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    tvCompleteView = view;
    // DebouncingOnClickListener ignores clicks that land while an earlier click is still being
    // debounced, so a quick double tap on complete does not call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_arrow_icon = Utils.findRequiredViewAsType(source, R.id.iv_arrow_icon, "field 'iv_arrow_icon'", ImageView.class);
    target.bar_line = Utils.findRequiredView(source, R.id.bar_line, "field 'bar_line'");
    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    // Add device is looked up, type-checked and stored once, then given the same debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btn_add_device' and method 'onViewClicked'");
    target.btn_add_device = Utils.castView(view, R.id.btn_add_device, "field 'btn_add_device'", Button.class);
    btnAddDeviceView = view;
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
    MixPadSelectDeviceListFragment target = this.target;
    // A second unbind throws an IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so they no longer hold the view tree after unbind.
    target.bar_rl = null;
    target.tv_title = null;
    target.tv_complete = null;
    target.iv_arrow_icon = null;
    target.bar_line = null;
    target.lv_device = null;
    target.btn_add_device = null;

    // Clearing each listener removes the link from the views back to this binding and its target,
    // and then the stored references are dropped.
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    selectRoomLlView.setOnClickListener(null);
    selectRoomLlView = null;
  }
}
