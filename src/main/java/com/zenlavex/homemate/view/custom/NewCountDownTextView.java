/*
 * A TextView counting down to a deadline, rewriting the remaining seconds through a
 * caller-supplied format every half second by means of a Handler bound to the constructing
 * thread's looper. startCountdown stores the absolute end time, and each tick recomputes what
 * remains from the clock, so late ticks do not add up as drift. Detaching cancels ticks, and
 * reattaching resumes them if a countdown was running. On reaching zero the listener is called and
 * ticking stops.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlavex.homemate.util.DateUtil;

/**
 * 带倒计时功能的TextView，会通过响应接口通知界面已经完成倒计时
 */

public class NewCountDownTextView extends TextView {
    private static final int COUNT_WHAT = 1;
    /**
     * Holds the absolute wall-clock time in milliseconds at which the countdown ends, not when it
     * began.
     */
    private long startTime = 0;
    private String format;
    /**
     * Set by the first tick rather than by startCountdown; onAttachedToWindow uses it to decide
     * whether to resume.
     */
    private boolean isCountDowning;

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case COUNT_WHAT:
                    // Example: with 5300 ms left, integer division shows 5 seconds; 500 ms later
                    // 4800 ms shows 4.
                    long remindTime = startTime - System.currentTimeMillis();
                    if (remindTime > 0) {
                        isCountDowning = true;
                        setText(String.format(format, DateUtil.getCountdownStringWithoutZeroBySecTime((int) (remindTime / 1000))));
                        handler.sendEmptyMessageDelayed(COUNT_WHAT, 500);
                    } else {
                        isCountDowning = false;
                        // Clears any queued tick so nothing fires after the finish.
                        handler.removeCallbacksAndMessages(null);
                        setText(String.format(format, 0L));
                        if (onCountdownFinishedListener != null) {
                            onCountdownFinishedListener.onCountdownFinished();
                        }
                    }
                    break;
            }
        }
    };

    public NewCountDownTextView(Context context) {
        super(context);
    }

    public NewCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Queued ticks are removed first so that only one tick chain runs after resuming.
        if (isCountDowning) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(COUNT_WHAT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 设置倒计时格式和需要描述的毫秒数，如果毫秒数不大于0则不会进行倒计时
     *
     * @param format format
     * @param time   ms
     */
    public void startCountdown(String format, long time) {
        this.format = format;
        // Cancelling first keeps two tick loops from running. With time <= 0, the earlier
        // countdown's ticks are stopped and no text is set.
        handler.removeCallbacksAndMessages(null);
        if (time > 0) {
            // The text is set at once so the view is current before the first tick runs.
            setText(String.format(format, DateUtil.getCountdownStringWithoutZeroBySecTime((int) (time / 1000))));
            startTime = System.currentTimeMillis() + time;
            handler.sendEmptyMessage(COUNT_WHAT);
        }
    }


    private OnCountdownFinishedListener onCountdownFinishedListener;

    /**
     * 无论是否正在倒计时都可以注册
     *
     * @param onCountdownFinishedListener onCountdownFinishedListener
     */
    public void registerCountdownFinishedListener(OnCountdownFinishedListener onCountdownFinishedListener) {
        this.onCountdownFinishedListener = onCountdownFinishedListener;
    }

    public void unRegisterCountdownFinishedListener() {
        onCountdownFinishedListener = null;
    }

    /**
     * 倒计时结束的接口
     */
    public interface OnCountdownFinishedListener {
        void onCountdownFinished();
    }
}
