/*
 * Binds a RgbwLightSettingFragment to its inflated layout with ButterKnife: the constructor finds
 * four CustomItemView children by id and assigns them to the fragment's fields. The two delay-time
 * items also get debounced click handlers, and both forward to the same onViewClicked. unbind
 * undoes all of this and can run only once per binding.
 */
package com.zenlavex.homemate.device.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.CustomItemView;

public class RgbwLightSettingFragment_ViewBinding implements Unbinder {
  private RgbwLightSettingFragment target;

  /**
   * Kept only so unbind can detach the click listener from the level delay time view.
   */
  private View view2131296740;

  private View view2131296743;

  @UiThread
  public RgbwLightSettingFragment_ViewBinding(final RgbwLightSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from source or the view is not a CustomItemView, so a
    // layout without any of these items fails when binding.
    target.mLevelDalayCheck = Utils.findRequiredViewAsType(source, R.id.cv_level_delay_check, "field 'mLevelDalayCheck'", CustomItemView.class);
    view = Utils.findRequiredView(source, R.id.cv_level_delay_time, "field 'mLevelDalayTime' and method 'onViewClicked'");
    target.mLevelDalayTime = Utils.castView(view, R.id.cv_level_delay_time, "field 'mLevelDalayTime'", CustomItemView.class);
    view2131296740 = view;
    // The handler passes the clicked view along, so onViewClicked can tell the two time items
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOffDelayCheck = Utils.findRequiredViewAsType(source, R.id.cv_off_delay_check, "field 'mOffDelayCheck'", CustomItemView.class);
    view = Utils.findRequiredView(source, R.id.cv_off_delay_time, "field 'mOffDalayTime' and method 'onViewClicked'");
    target.mOffDalayTime = Utils.castView(view, R.id.cv_off_delay_time, "field 'mOffDalayTime'", CustomItemView.class);
    view2131296743 = view;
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
    RgbwLightSettingFragment target = this.target;
    // The first call clears target, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelDalayCheck = null;
    target.mLevelDalayTime = null;
    target.mOffDelayCheck = null;
    target.mOffDalayTime = null;

    // The anonymous handlers capture target, so removing them keeps the views from holding on to
    // the fragment.
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
  }
}
