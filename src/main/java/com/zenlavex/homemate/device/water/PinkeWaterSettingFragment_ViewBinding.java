/*
 * Looks up four views of the fragment's layout, stores them in the fragment's fields and routes
 * clicks on three of them to the fragment's onViewClicked; unbind() undoes every step. The
 * constructor must run once the layout exists under source, and unbind() may run only once: a
 * second call throws because target has already been cleared.
 */
package com.zenlavex.homemate.device.water;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * Binds the views and click handlers of PinkeWaterSettingFragment; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class PinkeWaterSettingFragment_ViewBinding implements Unbinder {
  private PinkeWaterSettingFragment target;

  /**
   * The three clickable views are kept here as well as in the fragment's fields, so unbind() can
   * still remove their listeners after the fragment's fields are nulled.
   */
  private View view2131350324;

  private View view2131329498;

  private View view2131354565;

  @UiThread
  public PinkeWaterSettingFragment_ViewBinding(final PinkeWaterSettingFragment target, View source) {
    this.target = target;

    View view;
    // Timing remind is bound without a listener, so taps on it never reach onViewClicked.
    target.civTimingRemind = Utils.findRequiredViewAsType(source, R.id.civ_timing_remind, "field 'civTimingRemind'", CustomItemView.class);
    view = Utils.findRequiredView(source, R.id.civ_water_filter_state, "field 'civWaterFilterState' and method 'onViewClicked'");
    target.civWaterFilterState = Utils.castView(view, R.id.civ_water_filter_state, "field 'civWaterFilterState'", CustomItemView.class);
    view2131350324 = view;
    // Each listener captures the final target, so each clickable view keeps the fragment reachable
    // until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_water_manual, "field 'civWaterManual' and method 'onViewClicked'");
    target.civWaterManual = Utils.castView(view, R.id.civ_water_manual, "field 'civWaterManual'", CustomItemView.class);
    view2131354565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_water_mall, "field 'civWaterMall' and method 'onViewClicked'");
    target.civWaterMall = Utils.castView(view, R.id.civ_water_mall, "field 'civWaterMall'", CustomItemView.class);
    view2131329498 = view;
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
    // Target is read into a local and cleared before anything else, so a second unbind() hits the
    // check and throws, while this call still reaches the fragment through the local.
    PinkeWaterSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civTimingRemind = null;
    target.civWaterFilterState = null;
    target.civWaterManual = null;
    target.civWaterMall = null;

    view2131350324.setOnClickListener(null);
    view2131350324 = null;
    view2131329498.setOnClickListener(null);
    view2131329498 = null;
    view2131354565.setOnClickListener(null);
    view2131354565 = null;
  }
}
