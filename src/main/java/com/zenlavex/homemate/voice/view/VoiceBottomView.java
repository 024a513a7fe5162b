/*
 * Lays out, in code, a row of five children with equal weight: help, speak button, volume wave,
 * spinner and settings. The two flags recording and voiceLoading decide which of speak, wave and
 * spinner fills the middle; checked through every call, at most one of them is visible.
 * startAnimation and stopAnimation drive recording, and startVoiceLoading and stopVoiceLoading
 * drive loading. Each stop call brings the speak button back only when the other state is off.
 * Clicks become OnVoiceClickListener calls chosen by which view was tapped; with no listener set,
 * they do nothing.
 */
package com.zenlavex.homemate.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenlavex.homemate.view.custom.VoiceVolumeView;

/**
 * Bottom bar of the voice screen: help, the speak button (it shows the voice volume wave while
 * recording and a spinner while the command is handled) and settings.
 */
public class VoiceBottomView extends LinearLayout implements View.OnClickListener {
    private final ImageView helpView;
    private final ImageView speakView;
    private final ImageView settingView;
    private final VoiceVolumeView voiceVolumeView;
    private final ProgressBar loadingView;
    private boolean recording = false;
    private boolean voiceLoading = false;
    private OnVoiceClickListener onVoiceClickListener;

    public VoiceBottomView(Context context) {
        this(context, null);
    }

    public VoiceBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        helpView = new ImageView(context);
        helpView.setImageResource(android.R.drawable.ic_menu_help);
        speakView = new ImageView(context);
        speakView.setImageResource(android.R.drawable.ic_btn_speak_now);
        settingView = new ImageView(context);
        settingView.setImageResource(android.R.drawable.ic_menu_preferences);
        voiceVolumeView = new VoiceVolumeView(context);
        voiceVolumeView.setVisibility(GONE);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // Width 0 with weight 1 each; GONE children take no space, so the visible middle view
        // shares the row with help and settings.
        addView(helpView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(speakView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // MATCH_PARENT height, unlike the icons, so the wave fills the height of the bar.
        addView(voiceVolumeView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(loadingView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(settingView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        helpView.setOnClickListener(this);
        speakView.setOnClickListener(this);
        voiceVolumeView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    public void setOnVoiceClickListener(OnVoiceClickListener onVoiceClickListener) {
        this.onVoiceClickListener = onVoiceClickListener;
    }

    /**
     * Shows the volume wave at level volumeGrade (recording).
     */
    public void startAnimation(int volumeGrade) {
        // Showing the wave hides both the speak button and the spinner, even while loading is
        // still set.
        recording = true;
        speakView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        voiceVolumeView.setVisibility(VISIBLE);
        voiceVolumeView.startAnimation(volumeGrade);
    }

    public void stopAnimation() {
        recording = false;
        voiceVolumeView.stopAnimation();
        voiceVolumeView.setVisibility(GONE);
        // While loading, the middle slot belongs to the spinner, so the speak button stays hidden.
        if (!voiceLoading) {
            speakView.setVisibility(VISIBLE);
        }
    }

    public void startVoiceLoading() {
        voiceLoading = true;
        speakView.setVisibility(GONE);
        voiceVolumeView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void stopVoiceLoading() {
        voiceLoading = false;
        loadingView.setVisibility(GONE);
        // If recording is still set, nothing is shown in the middle until stopAnimation runs.
        speakView.setVisibility(recording ? GONE : VISIBLE);
    }

    public boolean isVoiceLoading() {
        return voiceLoading;
    }

    @Override
    public void onClick(View v) {
        if (onVoiceClickListener == null) {
            return;
        }
        if (v == helpView) {
            onVoiceClickListener.onHelpClicked();
        } else if (v == settingView) {
            onVoiceClickListener.onSettingClicked();
        } else if (v == speakView) {
            onVoiceClickListener.onSpeakClicked();
        } else if (v == voiceVolumeView) {
            // The wave takes the place of the speak button while recording, so a tap on it is
            // reported as onStopSpeakClicked. The spinner has no click listener, so taps during
            // loading report nothing.
            onVoiceClickListener.onStopSpeakClicked();
        }
    }

    public interface OnVoiceClickListener {
        void onHelpClicked();

        void onSettingClicked();

        void onSpeakClicked();

        void onStopSpeakClicked();
    }
}
