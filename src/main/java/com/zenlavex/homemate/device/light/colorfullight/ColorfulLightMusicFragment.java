/*
 * Music page that switches audio capture on and off through AudioCaptureController and passes the
 * FFT callbacks into a MusicVoiceAnimView. The controller is created in onCreate with this
 * fragment as its listener, marked active when the view is built and released in onDestroy. The
 * controller reports capture state through onCaptureStateChanged, which keeps the capturing flag
 * and the button label in step.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.view.custom.MusicVoiceAnimView;
import com.smarthome.mumbiplug.R;

public class ColorfulLightMusicFragment extends BaseColorfulFragment implements View.OnClickListener, AudioCaptureController.OnCaptureListener {
    /**
     * Mirrors the state last reported by the controller; a click does not change it, only
     * onCaptureStateChanged does.
     */
    private boolean capturing = false;
    private AudioCaptureController captureController;
    private MusicVoiceAnimView voiceAnimView;
    private Button startButton;
    private SeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because onCreateView calls setActive on it; it uses the inherited
        // device.
        captureController = new AudioCaptureController(this, getActivity(), device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        captureController.setActive(true);
        return inflater.inflate(R.layout.fragment_colorful_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        AppLogger.getInstance().debug((Object) ("isCapuring：" + capturing));
        // A click stops or starts capture based on the last reported state; the label changes once
        // the controller calls back.
        if (capturing) {
            captureController.stopCapture();
        } else {
            if (captureController != null) {
                captureController.startCapture();
            }
        }
    }

    private void bindViews(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // The seek bar is hidden and its listener does nothing.
        seekBar.setVisibility(View.GONE);
        voiceAnimView = (MusicVoiceAnimView) view.findViewById(R.id.musicVoiceAnimView);
        startButton = (Button) view.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        // Applies the current flag to the label, so a recreated view shows the right text while
        // capture is still running.
        onCaptureStateChanged(capturing);
        placeholder();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void placeholder() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.getInstance().logCaller();
        if (captureController != null) {
            captureController.release();
        }
    }

    /**
     * 音频录制状态变更
     *
     * @param recording
     */
    @Override
    public void onCaptureStateChanged(boolean recording) {
        capturing = recording;
        updateButtonText();
    }

    private void updateButtonText() {
        // isAdded guards getResources when a state callback arrives after the fragment is
        // detached; startButton is null until bindViews runs.
        if (isAdded() && startButton != null) {
            startButton.setText(capturing ? getResources().getString(R.string.cth_stop) : getResources().getString(R.string.colorful_music_start));
        }
    }

    @Override
    public void onFftData(int fftDataSize, int fftData) {
        // FFT callbacks that arrive before bindViews are dropped, because the animation view is
        // still null.
        if (voiceAnimView != null) {
            voiceAnimView.onFftDataCapture(fftDataSize, fftData);
        }
    }
}
