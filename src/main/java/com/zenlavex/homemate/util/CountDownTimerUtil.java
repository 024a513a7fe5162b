/*
 * Main-thread countdown driven by a Handler: start records an absolute end time on the
 * elapsed-realtime clock and posts mTick, which keeps rescheduling itself until that time passes
 * and then calls onFinish. Each tick recomputes the time left from the clock, so late deliveries
 * do not add up. cancel sets the flag and removes any pending tick.
 */
package com.zenlavex.homemate.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：start()后每隔countDownInterval回调一次onTick，到millisInFuture时回调onFinish；cancel()停止。
 * 回调在主线程执行。
 */
public abstract class CountDownTimerUtil {

    private final long mMillisInFuture;

    private final long mCountdownInterval;

    private long mStopTimeInFuture;

    private boolean mCancelled = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                onTick(millisLeft);
                // The last wait is cut to the time left, e.g. with 2500 ms to go and a 1000 ms
                // interval ticks report about 2500, 1500 and 500, then a 500 ms wait leads to
                // onFinish.
                mHandler.postDelayed(this, Math.min(mCountdownInterval, millisLeft));
            }
        }
    };

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public final synchronized CountDownTimerUtil start() {
        mCancelled = false;
        // Removing any pending tick before posting a new one keeps a restart from running two tick
        // loops at once.
        mHandler.removeCallbacks(mTick);
        // A zero or negative duration finishes at once, synchronously on the caller's thread, with
        // no onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
