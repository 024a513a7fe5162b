/*
 * Binds the status-screen views of a BleLockFragmentNew to its fields and sends clicks from eight
 * views to the fragment's single onViewClicked handler. The constructor looks up each view by id
 * in the inflated root and casts it to the field's type. For each clickable view it also keeps a
 * private reference and installs a debouncing listener. unbind reverses this: it detaches the
 * fragment, nulls every field the constructor set and removes each listener, and it may run only
 * once per binding.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class BleLockFragmentNew_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private BleLockFragmentNew target;

  /**
   * Kept only so unbind can remove this view's click listener; the seven view fields below serve
   * the same purpose.
   */
  private View tvT1HeaderSolution1View;

  private View tvAuthView;

  private View tvRecordView;

  private View tvCallPoliceView;

  private View tvIgnoreView;

  private View ivNoHubTipView;

  private View tvT1HeaderSolution2View;

  private View ivLowBatteryTipCloseView;

  /**
   * target is final because every anonymous listener captures it; each lookup throws
   * IllegalStateException with the quoted field or method text when an id is absent from source or
   * the view has the wrong type, so a layout missing any of these ids fails at bind time rather
   * than later with a null field.
   */
  @UiThread
  public BleLockFragmentNew_ViewBinding(final BleLockFragmentNew target, View source) {
    this.target = target;

    // One reused local holds each clickable view between its lookup, cast and listener setup.
    View view;
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.fl_t1_status_header = Utils.findRequiredViewAsType(source, R.id.fl_t1_status_header, "field 'fl_t1_status_header'", RelativeLayout.class);
    target.ll_records = Utils.findRequiredViewAsType(source, R.id.ll_records, "field 'll_records'", LinearLayout.class);
    target.ll_lock_status = Utils.findRequiredViewAsType(source, R.id.ll_lock_status, "field 'll_lock_status'", LinearLayout.class);
    target.ll_t1_header_content = Utils.findRequiredViewAsType(source, R.id.ll_t1_header_content, "field 'll_t1_header_content'", LinearLayout.class);
    target.rl_icon_parent = Utils.findRequiredViewAsType(source, R.id.rl_icon_parent, "field 'rl_icon_parent'", RelativeLayout.class);
    target.mDangerHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_tl_status_danger, "field 'mDangerHeaderLayout'", LinearLayout.class);
    target.tv_time_danger = Utils.findRequiredViewAsType(source, R.id.tv_time_danger, "field 'tv_time_danger'", TextView.class);
    target.tv_danger_type_title = Utils.findRequiredViewAsType(source, R.id.tv_danger_type_title, "field 'tv_danger_type_title'", TextView.class);
    target.iv_battery_level = Utils.findRequiredViewAsType(source, R.id.iv_battery_level, "field 'iv_battery_level'", ImageView.class);
    target.tv_danger_type_solve = Utils.findRequiredViewAsType(source, R.id.tv_danger_type_solve, "field 'tv_danger_type_solve'", TextView.class);
    target.ll_t1_header_solution2 = Utils.findRequiredViewAsType(source, R.id.ll_t1_header_solution2, "field 'll_t1_header_solution2'", LinearLayout.class);
    target.ll_t1_header_call_police = Utils.findRequiredViewAsType(source, R.id.ll_t1_header_call_police, "field 'll_t1_header_call_police'", LinearLayout.class);
    target.ll_low_battery = Utils.findRequiredViewAsType(source, R.id.ll_low_battery, "field 'll_low_battery'", LinearLayout.class);
    // Plain View lookups with no cast, so these two fields accept whatever view type the layout
    // declares.
    target.title_top_view = Utils.findRequiredView(source, R.id.title_top_view, "field 'title_top_view'");
    target.view_compat1 = Utils.findRequiredView(source, R.id.view_compat1, "field 'view_compat1'");
    // Looked up as a plain View first so the same object can be cast into the field and also given
    // a listener; the text names both uses, so a failure message shows which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_t1_header_solution1, "field 'tv_t1_header_solution1' and method 'onViewClicked'");
    target.tv_t1_header_solution1 = Utils.castView(view, R.id.tv_t1_header_solution1, "field 'tv_t1_header_solution1'", TextView.class);
    tvT1HeaderSolution1View = view;
    // The debouncing listener ignores further clicks until the re-enable step it posts to the main
    // thread has run, then calls doClick, so a rapid double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view passes itself to the same method, so the fragment must tell them
        // apart by v.getId().
        target.onViewClicked(v);
      }
    });
    target.tv_t1_header_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_t1_header_tip2, "field 'tv_t1_header_tip2'", TextView.class);
    target.t1_alarm_wave1 = Utils.findRequiredViewAsType(source, R.id.t1_alarm_wave1, "field 't1_alarm_wave1'", ImageView.class);
    target.t1_alarm_wave2 = Utils.findRequiredViewAsType(source, R.id.t1_alarm_wave2, "field 't1_alarm_wave2'", ImageView.class);
    target.t1_alarm_wave3 = Utils.findRequiredViewAsType(source, R.id.t1_alarm_wave3, "field 't1_alarm_wave3'", ImageView.class);
    target.iv_t1_header_alarm_icon = Utils.findRequiredViewAsType(source, R.id.iv_t1_header_alarm_icon, "field 'iv_t1_header_alarm_icon'", ImageView.class);
    target.iv_t1_header_bg = Utils.findRequiredViewAsType(source, R.id.iv_t1_header_bg, "field 'iv_t1_header_bg'", ImageView.class);
    target.tv_t1_normal_status1 = Utils.findRequiredViewAsType(source, R.id.tv_t1_normal_status1, "field 'tv_t1_normal_status1'", TextView.class);
    target.tv_t1_normal_status2 = Utils.findRequiredViewAsType(source, R.id.tv_t1_normal_status2, "field 'tv_t1_normal_status2'", TextView.class);
    target.tv_t1_normal_status3 = Utils.findRequiredViewAsType(source, R.id.tv_t1_normal_status3, "field 'tv_t1_normal_status3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_auth, "field 'tv_auth' and method 'onViewClicked'");
    target.tv_auth = Utils.castView(view, R.id.tv_auth, "field 'tv_auth'", TextView.class);
    tvAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_tl_status_no_hub = Utils.findRequiredViewAsType(source, R.id.ll_tl_status_no_hub, "field 'll_tl_status_no_hub'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tv_record' and method 'onViewClicked'");
    target.tv_record = Utils.castView(view, R.id.tv_record, "field 'tv_record'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    // This view and the four after it have no fragment field: only the click handler is wired, and
    // the private field here is the sole reference to the view.
    view = Utils.findRequiredView(source, R.id.tv_call_police, "method 'onViewClicked'");
    tvCallPoliceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ignore, "method 'onViewClicked'");
    tvIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no_hub_tip, "method 'onViewClicked'");
    ivNoHubTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_t1_header_solution2, "method 'onViewClicked'");
    tvT1HeaderSolution2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_low_battery_tip_close, "method 'onViewClicked'");
    ivLowBatteryTipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field and clears it first, so a second call sees null and throws instead of
    // nulling the fragment's views twice.
    BleLockFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment
    // instance itself lives on.
    target.navigationBar = null;
    target.fl_t1_status_header = null;
    target.ll_records = null;
    target.ll_lock_status = null;
    target.ll_t1_header_content = null;
    target.rl_icon_parent = null;
    target.mDangerHeaderLayout = null;
    target.tv_time_danger = null;
    target.tv_danger_type_title = null;
    target.iv_battery_level = null;
    target.tv_danger_type_solve = null;
    target.ll_t1_header_solution2 = null;
    target.ll_t1_header_call_police = null;
    target.ll_low_battery = null;
    target.title_top_view = null;
    target.view_compat1 = null;
    target.tv_t1_header_solution1 = null;
    target.tv_t1_header_tip2 = null;
    target.t1_alarm_wave1 = null;
    target.t1_alarm_wave2 = null;
    target.t1_alarm_wave3 = null;
    target.iv_t1_header_alarm_icon = null;
    target.iv_t1_header_bg = null;
    target.tv_t1_normal_status1 = null;
    target.tv_t1_normal_status2 = null;
    target.tv_t1_normal_status3 = null;
    target.tv_auth = null;
    target.ll_tl_status_no_hub = null;
    target.tv_record = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;

    // Removing each listener breaks the link from the view to the anonymous listener and through
    // it to the fragment that listener captured.
    tvT1HeaderSolution1View.setOnClickListener(null);
    tvT1HeaderSolution1View = null;
    tvAuthView.setOnClickListener(null);
    tvAuthView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvCallPoliceView.setOnClickListener(null);
    tvCallPoliceView = null;
    tvIgnoreView.setOnClickListener(null);
    tvIgnoreView = null;
    ivNoHubTipView.setOnClickListener(null);
    ivNoHubTipView = null;
    tvT1HeaderSolution2View.setOnClickListener(null);
    tvT1HeaderSolution2View = null;
    ivLowBatteryTipCloseView.setOnClickListener(null);
    ivLowBatteryTipCloseView = null;
  }
}
