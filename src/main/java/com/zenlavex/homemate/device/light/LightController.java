/*
 * Records from the microphone on its own thread while started. start launches a thread that loops
 * while mRunning is set; stop clears the flag and interrupts that thread. Any failure to open or
 * read the microphone ends the loop and, if capture was still wanted, tells the listeners to stop.
 * Once the recorder has been created, it is stopped and released on every exit path.
 */
package com.zenlavex.homemate.device.light;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zenlavex.homemate.util.MyLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Captures the room's sound with the microphone for the music rhythm of the lights: every frame
 * (16-bit mono PCM, 8 kHz, about 50 ms) goes to the listeners with the room's sound level in
 * decibels (0 to 90). When the microphone cannot be used, the listeners are asked to stop.
 */
public class LightController {
    private static final int SAMPLE_RATE = 8000;
    /**
     * 8000 samples per second divided by 20 gives 400 samples per 50 ms; at 2 bytes each, that
     * makes 800 bytes per frame.
     */
    private static final int FRAME_BYTES = SAMPLE_RATE / 20 * 2;

    /**
     * Gets the captured sound.
     */
    public interface Listener extends LightCallbacks.LightListener {
        /**
         * @param data     one PCM frame
         * @param deadZone the frame's sound level in decibels
         */
        void onAudioData(byte[] data, double deadZone);

        /**
         * The sound level changed (decibels).
         */
        void onVolumeChanged(double deadZone);
    }

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the capture thread reads it in its loop while start and stop write it from
     * other threads.
     */
    private volatile boolean mRunning;
    private Thread mThread;

    public void addListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    public synchronized void start() {
        // A second start while running keeps the existing thread rather than opening the
        // microphone twice.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "light-rhythm");
        mThread.start();
    }

    public synchronized void stop() {
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    private void capture() {
        AudioRecord record = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_BYTES * 2));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            record.startRecording();
            byte[] frame = new byte[FRAME_BYTES];
            // Starting at -1 makes the first frame always report a volume change, because any
            // level of 0 or more differs from it by at least 1.
            double lastLevel = -1;
            while (mRunning) {
                int read = record.read(frame, 0, frame.length);
                // Zero or a negative error code ends capture through the catch block.
                if (read <= 0) {
                    throw new IllegalStateException("microphone read " + read);
                }
                // Listeners get their own copy because the next read refills frame; a short read
                // is trimmed to the bytes actually read.
                byte[] data = read == frame.length ? frame.clone() : java.util.Arrays.copyOf(frame, read);
                // calcLevel's 0..9 scale multiplied by 10 gives 0..90 dB, with no offset applied.
                double level = AudioAnalyzer.calcLevel(data, 0.0) * 10;
                for (Listener listener : mListeners) {
                    listener.onAudioData(data, level);
                    // Changes under 1 dB are not reported; e.g. a level of 40.2 after 39.5 is
                    // skipped.
                    if (Math.abs(level - lastLevel) >= 1) {
                        listener.onVolumeChanged(level);
                    }
                }
                lastLevel = level;
            }
        } catch (Exception e) {
            MyLogger.commLog().e("light rhythm capture stopped: " + e);
            // After stop the flag is already false, so an exception caused by stopping does not
            // ask the listeners to stop.
            if (mRunning) {
                mRunning = false;
                for (Listener listener : mListeners) {
                    listener.onStopRequested();
                }
            }
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}
