/*
 * Binds the views and click handlers of a voice call settings fragment from an inflated layout,
 * and releases them later. The constructor looks up each required view by resource id and stores
 * it in the matching field of the target fragment. For the seven clickable views it also installs
 * a debouncing listener that forwards to a method on the fragment, and keeps its own reference to
 * each of those views. unbind() uses those references to detach the listeners. unbind() only works
 * after the constructor has run, and a second call throws because the first call clears the
 * target.
 */
package com.zenlavex.homemate.device.mixpad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.smarthome.mumbiplug.R;

public class MixPadVoiceCallSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; set to null by unbind(), and that null is how a
   * repeated unbind is detected.
   */
  private MixPadVoiceCallSettingFragment target;

  /**
   * The view behind the target's tvBindKey field, kept here only so unbind() can remove its click
   * listener; the other clickable views below are kept for the same reason.
   */
  private View bindKeyView;

  private View showOperateView;

  private View allowCallMixPadView;

  private View autoAnswerView;

  private View undisturbModelView;

  private View startTimeView;

  private View endTimeView;

  /**
   * Each lookup goes through butterknife's Utils, which throws when the id is missing from source
   * or the view has the wrong type; the quoted description names the field and method in that
   * error.
   */
  @UiThread
  public MixPadVoiceCallSettingFragment_ViewBinding(final MixPadVoiceCallSettingFragment target,
      View source) {
    this.target = target;

    target.loadProgressBar = Utils.findRequiredViewAsType(source, R.id.title_page_loading_anim, "field 'loadProgressBar'", ProgressBar.class);
    View view;
    // A view that backs both a field and a click method is found once and then cast, so the same
    // instance receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_bind_key, "field 'tvBindKey' and method 'clickBindKey'");
    target.tvBindKey = Utils.castView(view, R.id.tv_bind_key, "field 'tvBindKey'", TextView.class);
    bindKeyView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so
    // clickBindKey runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBindKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_show_operate_view, "field 'sbShowOperateView' and method 'clickShowOperate'");
    target.sbShowOperateView = Utils.castView(view, R.id.sb_show_operate_view, "field 'sbShowOperateView'", SwitchButton.class);
    showOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShowOperate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_allow_call_mixpad, "field 'rlAllowCallMixPad' and method 'clickAllowCallMixPad'");
    target.rlAllowCallMixPad = Utils.castView(view, R.id.rl_allow_call_mixpad, "field 'rlAllowCallMixPad'", RelativeLayout.class);
    allowCallMixPadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAllowCallMixPad();
      }
    });
    // A display-only view with no click method, so no extra reference is kept for it.
    target.tvAllowCallMixPadRoom = Utils.findRequiredViewAsType(source, R.id.tv_allow_call_mixpad_value, "field 'tvAllowCallMixPadRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sb_auto_answer, "field 'sbAutoAnswer' and method 'clickAutoAnswer'");
    target.sbAutoAnswer = Utils.castView(view, R.id.sb_auto_answer, "field 'sbAutoAnswer'", SwitchButton.class);
    autoAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAutoAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_undisturb_model, "field 'sbUndisturbModel' and method 'clickDoNotDisturb'");
    target.sbUndisturbModel = Utils.castView(view, R.id.sb_undisturb_model, "field 'sbUndisturbModel'", SwitchButton.class);
    undisturbModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDoNotDisturb();
      }
    });
    // A container view with no click handler, so no extra reference is kept for it.
    target.llUndisturbTime = Utils.findRequiredViewAsType(source, R.id.ll_undisturb_time, "field 'llUndisturbTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_record_on_time, "field 'tvStartTime' and method 'clickStartTime'");
    target.tvStartTime = Utils.castView(view, R.id.tv_record_on_time, "field 'tvStartTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record_off_time, "field 'tvEndTime' and method 'clickEndTime'");
    target.tvEndTime = Utils.castView(view, R.id.tv_record_off_time, "field 'tvEndTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEndTime();
      }
    });
    target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", LineView.class);
  }

  /**
   * unbind() works in three steps: it checks the target, clears every view field on the fragment,
   * then detaches and drops each stored clickable view.
   */
  @Override
  @CallSuper
  public void unbind() {
    MixPadVoiceCallSettingFragment target = this.target;
    // A second unbind() finds target already null and fails here instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field, so a call made while the fields are being cleared
    // also counts as already cleared.
    this.target = null;

    target.loadProgressBar = null;
    target.tvBindKey = null;
    target.sbShowOperateView = null;
    target.rlAllowCallMixPad = null;
    target.tvAllowCallMixPadRoom = null;
    target.sbAutoAnswer = null;
    target.sbUndisturbModel = null;
    target.llUndisturbTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.lineView = null;

    // The anonymous listeners capture the final target parameter, so removing them breaks the
    // view-to-fragment reference once the fragment is unbound.
    bindKeyView.setOnClickListener(null);
    bindKeyView = null;
    showOperateView.setOnClickListener(null);
    showOperateView = null;
    allowCallMixPadView.setOnClickListener(null);
    allowCallMixPadView = null;
    autoAnswerView.setOnClickListener(null);
    autoAnswerView = null;
    undisturbModelView.setOnClickListener(null);
    undisturbModelView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
