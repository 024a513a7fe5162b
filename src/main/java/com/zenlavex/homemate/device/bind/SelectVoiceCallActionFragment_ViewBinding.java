/*
 * Connects SelectVoiceCallActionFragment's bound fields and click handlers to views in the
 * fragment's inflated layout, and undoes this in unbind. The constructor finds each required view
 * by id, casts it into the fragment's field, and attaches click listeners that call
 * onClickVoiceCall and onClickCallTheMixPad. The two clickable views are kept in fields so that
 * unbind can detach their listeners.
 */
package com.zenlavex.homemate.device.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class SelectVoiceCallActionFragment_ViewBinding implements Unbinder {
  private SelectVoiceCallActionFragment target;

  private View voiceCallView;
  private View callMixpadView;

  @UiThread
  public SelectVoiceCallActionFragment_ViewBinding(final SelectVoiceCallActionFragment target,
                                                   View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_voice_call, "field 'tvVoiceCall' and method 'onClickVoiceCall'");
    target.tvVoiceCall = Utils.castView(view, R.id.tv_voice_call, "field 'tvVoiceCall'", TextView.class);
    voiceCallView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the click to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClickVoiceCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_mixpad, "field 'tvCallTheMixPad' and method 'onClickCallTheMixPad'");
    target.tvCallTheMixPad = Utils.castView(view, R.id.tv_call_mixpad, "field 'tvCallTheMixPad'", TextView.class);
    callMixpadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClickCallTheMixPad();
      }
    });
    target.rcvMixPadList = Utils.findRequiredViewAsType(source, R.id.rcv_mixpad_list, "field 'rcvMixPadList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVoiceCallActionFragment target = this.target;
    // Unbinding is allowed only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVoiceCall = null;
    target.tvCallTheMixPad = null;
    target.rcvMixPadList = null;

    // Removing the listeners drops their references to the fragment held through the views.
    voiceCallView.setOnClickListener(null);
    voiceCallView = null;
    callMixpadView.setOnClickListener(null);
    callMixpadView = null;
  }
}
