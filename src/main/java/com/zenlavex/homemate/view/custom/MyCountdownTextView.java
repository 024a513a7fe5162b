/*
 * Keeps an end time rather than a counter. startCountdown sets that time, and a tick on the
 * main-thread Handler works out the seconds left from the clock every half second, so late ticks
 * cause no drift. A restart removes the pending tick first. stopCountdown and detaching from the
 * window remove it without calling the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts whole seconds down to 0 in its text and then tells its OnCountdownFinishedListener.
 * Format 1 shows HH:mm:ss, any other format the plain number of seconds.
 */
public class MyCountdownTextView extends TextView {
    public static final int FORMAT_SECONDS = 0;
    public static final int FORMAT_HMS = 1;

    /**
     * Main looper, so ticks change the text on the UI thread whichever thread made the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countdownFormat = FORMAT_SECONDS;
    private long endTime;
    private OnCountdownFinishedListener onCountdownFinishedListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rounds up: with 1,200 ms left, (1200 + 999) / 1000 = 2 seconds, so the text reaches
            // 0 only when the time is over.
            long left = (endTime - System.currentTimeMillis() + 999) / 1000;
            if (left > 0) {
                setText(formatSeconds(left));
                // Polling every half second shows each change of the whole second within 500 ms of
                // it.
                handler.postDelayed(this, 500);
            } else {
                setText(formatSeconds(0));
                if (onCountdownFinishedListener != null) {
                    onCountdownFinishedListener.onCountdownFinished();
                }
            }
        }
    };

    public MyCountdownTextView(Context context) {
        super(context);
    }

    public MyCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountdownFormat(int countdownFormat) {
        this.countdownFormat = countdownFormat;
    }

    String formatSeconds(long seconds) {
        if (countdownFormat == FORMAT_HMS) {
            // For example, 3725 seconds: 3725 / 3600 = 1, 125 / 60 = 2 and 3725 % 60 = 5, giving
            // 01:02:05.
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.valueOf(seconds);
    }

    /**
     * Counts down from seconds; 0 or less does nothing.
     */
    public void startCountdown(long seconds) {
        handler.removeCallbacks(tick);
        if (seconds > 0) {
            endTime = System.currentTimeMillis() + seconds * 1000;
            setText(formatSeconds(seconds));
            handler.postDelayed(tick, 500);
        }
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
    }

    public void registerCountdownFinishedListener(OnCountdownFinishedListener onCountdownFinishedListener) {
        this.onCountdownFinishedListener = onCountdownFinishedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    public interface OnCountdownFinishedListener {
        void onCountdownFinished();
    }
}
