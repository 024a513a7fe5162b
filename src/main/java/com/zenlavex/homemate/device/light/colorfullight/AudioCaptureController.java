/*
 * startCapture starts a background thread that reads 16-bit mono PCM at 8000 Hz and works out an
 * RMS level for each read. Each level is posted to the main thread, where the listener gets
 * onFftData and controlLight may send an rgbLight command. The capturing flag is shared between
 * the two threads. Start and stop change it under the object lock, and the thread clears it itself
 * on any failure. The active flag only gates control of the light. release also stops the
 * ControlDevice.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 彩灯音乐律动：从麦克风取声音，算出音量（0-100）交给页面的动画，并按音量改变灯的颜色和亮度
 * （至多每500毫秒一次控制）。Needs the RECORD_AUDIO permission; without it (or without a microphone)
 * capture ends at once and the page is told it stopped.
 */
public class AudioCaptureController {
    private static final int SAMPLE_RATE = 8000;
    private static final long CONTROL_INTERVAL_MS = 500;

    public interface OnCaptureListener {
        void onCaptureStateChanged(boolean recording);

        /**
         * @param fftDataSize 这次取到的采样数
         * @param fftData     音量 0-100
         */
        void onFftData(int fftDataSize, int fftData);
    }

    private final OnCaptureListener listener;
    private final Context context;
    private final Device device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread and read in the capture loop, hence volatile; the loop notices a
     * stop when it next checks its condition.
     */
    private volatile boolean capturing;
    private volatile boolean active;
    private Thread captureThread;
    private ControlDevice controlDevice;
    private long lastControlTime;
    private int hue;

    public AudioCaptureController(OnCaptureListener listener, Context context, Device device) {
        this.listener = listener;
        this.context = context != null ? context.getApplicationContext() : null;
        this.device = device;
    }

    /**
     * 音乐页是否在前台；不在时不再控制灯
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public synchronized void startCapture() {
        // A second start while capturing is ignored, so only one capture thread runs.
        if (capturing) {
            return;
        }
        capturing = true;
        // State changes are posted, so the listener hears about them on the main thread after its
        // current work.
        notifyState(true);
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "colorful-music");
        captureThread.start();
    }

    public synchronized void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (captureThread != null) {
            // Both the flag and the interrupt end the loop at its next check. The AudioRecord is
            // then released in capture's finally block.
            captureThread.interrupt();
            captureThread = null;
        }
        notifyState(false);
    }

    public void release() {
        active = false;
        stopCapture();
        if (controlDevice != null) {
            controlDevice.stopControl();
        }
    }

    private void capture() {
        AudioRecord record = null;
        try {
            // getMinBufferSize gives bytes and may return a negative error code; the max keeps the
            // buffer at 1024 bytes or more. The short buffer below holds half that many samples.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 1024);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // An uninitialised recorder, for example one without microphone permission, becomes an
            // exception so the catch below ends capture and reports the stop.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            record.startRecording();
            short[] buffer = new short[bufferSize / 2];
            while (capturing && !Thread.currentThread().isInterrupted()) {
                int read = record.read(buffer, 0, buffer.length);
                // Negative read results are error codes and end capture; a read of 0 just tries
                // again.
                if (read < 0) {
                    throw new IllegalStateException("AudioRecord read error " + read);
                }
                if (read == 0) {
                    continue;
                }
                onSamples(read, level(buffer, read));
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            // The check runs under the lock so that this path and stopCapture cannot both report
            // false.
            synchronized (this) {
                if (capturing) {
                    capturing = false;
                    notifyState(false);
                }
            }
        } finally {
            // stop can throw if recording never started, so that is ignored and release still
            // runs.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }

    /**
     * 一段采样的音量：均方根与满幅之比，0-100
     */
    static int level(short[] samples, int count) {
        // The level is the RMS as a percentage of Short.MAX_VALUE. For example, 16384 in every
        // sample gives round(50.0015) = 50. All samples at -32768 give 100.003, which the min caps
        // at 100. An empty count gives 0.
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            // Squares are summed in a double, so a whole buffer of loud samples cannot overflow
            // the total.
            sum += samples[i] * (double) samples[i];
        }
        double rms = Math.sqrt(sum / count);
        return (int) Math.min(100, Math.round(rms * 100 / Short.MAX_VALUE));
    }

    private void onSamples(final int size, final int level) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFftData(size, level);
                }
                controlLight(level);
            }
        });
    }

    private void controlLight(int level) {
        // capturing is checked again because levels posted before a stop can still run after it.
        if (!active || !capturing || device == null || context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // At most one command goes out per 500 ms; levels in between only reach the listener.
        if (now - lastControlTime < CONTROL_INTERVAL_MS) {
            return;
        }
        lastControlTime = now;
        if (controlDevice == null) {
            // Created on the first command, then reused until release stops it.
            controlDevice = new ControlDevice(context) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                }
            };
        }
        // Louder sound moves the hue further and lights brighter (level 0-100 to brightness 5-120).
        hue = (hue + 8 + level / 4) % 256;
        // The hue moves 8 + level/4 steps on a 256-step ring, and brightness is 5 + level*115/100.
        // For example, level 40 at hue 250 gives hue (250+18)%256 = 12 and brightness 51, and
        // level 100 gives brightness 120.
        controlDevice.rgbLight(device.getUid(), device.getDeviceId(), 5 + level * 115 / 100, 100, hue, true);
    }

    private void notifyState(final boolean recording) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCaptureStateChanged(recording);
                }
            }
        });
    }
}
