/*
 * Binds ApplicationAndServiceFragment's views from its inflated root and wires its two click
 * handlers, then releases them in unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It attaches debouncing click listeners to the music and voice-call
 * containers, which call onClickMusic and onClickVoiceCall. Those two container views are kept so
 * unbind can detach their listeners. Unbind works once; a second call throws IllegalStateException
 * because target has been cleared.
 */
package com.zenlavex.homemate.device.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class ApplicationAndServiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ApplicationAndServiceFragment target;

  /**
   * Held only so unbind can remove the music click listener.
   */
  private View ctlMusicClickView;

  private View ctlVoiceCallClickView;

  @UiThread
  public ApplicationAndServiceFragment_ViewBinding(ApplicationAndServiceFragment target,
      View source) {
    this.target = target;

    // A missing id or wrong view type fails here, with the quoted description naming the field in
    // the error.
    target.nar = Utils.findRequiredViewAsType(source, R.id.nar, "field 'nar'", NavigationBar.class);
    View view;
    // One lookup supplies both the ctlMusic field and the view that gets the click listener.
    view = Utils.findRequiredView(source, R.id.ctl_music, "field 'ctlMusic' and method 'onClickMusic'");
    target.ctlMusic = Utils.castView(view, R.id.ctl_music, "field 'ctlMusic'", ConstraintLayout.class);
    ctlMusicClickView = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMusic();
      }
    });
    target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'tvMusicTitle'", TextView.class);
    target.tvMusicValue = Utils.findRequiredViewAsType(source, R.id.tv_music_value, "field 'tvMusicValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctl_voice_call, "field 'ctlVoiceCall' and method 'onClickVoiceCall'");
    target.ctlVoiceCall = Utils.castView(view, R.id.ctl_voice_call, "field 'ctlVoiceCall'", ConstraintLayout.class);
    ctlVoiceCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is forwarded because onClickVoiceCall takes a View parameter.
        target.onClickVoiceCall(clickedView);
      }
    });
    target.tvVoiceCallTitle = Utils.findRequiredViewAsType(source, R.id.tv_voice_call_title, "field 'tvVoiceCallTitle'", TextView.class);
    target.tvVoiceCallValue = Utils.findRequiredViewAsType(source, R.id.tv_voice_call_value, "field 'tvVoiceCallValue'", TextView.class);
    target.line01 = Utils.findRequiredView(source, R.id.fragment_application_and_service_line_01, "field 'line01'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationAndServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails the check above instead of clearing
    // again.
    this.target = null;

    target.nar = null;
    target.ctlMusic = null;
    target.tvMusicTitle = null;
    target.tvMusicValue = null;
    target.ctlVoiceCall = null;
    target.tvVoiceCallTitle = null;
    target.tvVoiceCallValue = null;
    target.line01 = null;

    // Removing the listeners drops the anonymous classes that refer back to the fragment.
    ctlMusicClickView.setOnClickListener(null);
    ctlMusicClickView = null;
    ctlVoiceCallClickView.setOnClickListener(null);
    ctlVoiceCallClickView = null;
  }
}
