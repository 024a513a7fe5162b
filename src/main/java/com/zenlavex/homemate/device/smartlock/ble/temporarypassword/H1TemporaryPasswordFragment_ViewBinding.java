/*
 * Looks up each view field of H1TemporaryPasswordFragment by id in a source view, assigns it to
 * the fragment, and clears the fields again on unbind. ButterKnife's findRequiredViewAsType fails
 * when an id is absent or the view is not of the field's type, and it uses the field name in the
 * message. unbind nulls every field and can run only once per binding.
 */
package com.zenlavex.homemate.device.smartlock.ble.temporarypassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class H1TemporaryPasswordFragment_ViewBinding implements Unbinder {
  private H1TemporaryPasswordFragment target;

  @UiThread
  public H1TemporaryPasswordFragment_ViewBinding(H1TemporaryPasswordFragment target, View source) {
    // The fragment reference is kept so unbind can clear the same fields.
    this.target = target;

    target.barTop = Utils.findRequiredViewAsType(source, R.id.bar_top, "field 'barTop'", NavigationBar.class);
    target.lvCustomPassword = Utils.findRequiredViewAsType(source, R.id.lv_custom_password, "field 'lvCustomPassword'", ListView.class);
    target.llLockCustomPassword = Utils.findRequiredViewAsType(source, R.id.ll_lock_custom_password, "field 'llLockCustomPassword'", LinearLayout.class);
    target.lvPeriodPassword = Utils.findRequiredViewAsType(source, R.id.lv_period_password, "field 'lvPeriodPassword'", ListView.class);
    target.llLockPeriodPassword = Utils.findRequiredViewAsType(source, R.id.ll_lock_period_password, "field 'llLockPeriodPassword'", LinearLayout.class);
    target.ivEmptyViewImg = Utils.findRequiredViewAsType(source, R.id.iv_empty_view_img, "field 'ivEmptyViewImg'", ImageView.class);
    target.tvEmptyViewTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_tip, "field 'tvEmptyViewTip'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.svTemporarypassword = Utils.findRequiredViewAsType(source, R.id.sv_temporarypassword, "field 'svTemporarypassword'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H1TemporaryPasswordFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later call hits the check above.
    this.target = null;

    target.barTop = null;
    target.lvCustomPassword = null;
    target.llLockCustomPassword = null;
    target.lvPeriodPassword = null;
    target.llLockPeriodPassword = null;
    target.ivEmptyViewImg = null;
    target.tvEmptyViewTip = null;
    target.emptyView = null;
    target.svTemporarypassword = null;
  }
}
