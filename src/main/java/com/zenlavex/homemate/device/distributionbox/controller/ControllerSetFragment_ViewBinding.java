/*
 * Binds the fragment's views to its fields when constructed and clears them again in unbind. The
 * electric-view item gets a debounced click listener that calls onViewClicked on the fragment.
 * unbind may run only once.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.CustomItemView;

public class ControllerSetFragment_ViewBinding implements Unbinder {
  private ControllerSetFragment target;

  /**
   * Keeps the clickable view so that unbind can detach its listener after the fragment's field is
   * cleared.
   */
  private View view2131296738;

  @UiThread
  public ControllerSetFragment_ViewBinding(final ControllerSetFragment target, View source) {
    this.target = target;

    View view;
    target.mCvPowerCheck = Utils.findRequiredViewAsType(source, R.id.cv_power_check, "field 'mCvPowerCheck'", CustomItemView.class);
    target.mCvElectricCheck = Utils.findRequiredViewAsType(source, R.id.cv_electric_check, "field 'mCvElectricCheck'", CustomItemView.class);
    // The view is looked up once and then cast, because the same view both fills a field and gets
    // a listener.
    view = Utils.findRequiredView(source, R.id.cv_electric_view, "field 'mCvElectricView' and method 'onViewClicked'");
    target.mCvElectricView = Utils.castView(view, R.id.cv_electric_view, "field 'mCvElectricView'", CustomItemView.class);
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSettingGroupLL = Utils.findRequiredViewAsType(source, R.id.settingGroupLL, "field 'mSettingGroupLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerSetFragment target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvPowerCheck = null;
    target.mCvElectricCheck = null;
    target.mCvElectricView = null;
    target.mSettingGroupLL = null;

    // Removing the listener drops the anonymous class's reference to the old target.
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
  }
}
