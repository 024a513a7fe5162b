/*
 * Repeating timer on the main looper that calls onHeartbeatTime every TIME_HEARTBEAT_INTERVAL ms,
 * that is 180000 ms, until stopTimer. startTimer with now true fires once at once and schedules
 * the next tick; with now false it schedules a tick only when none is pending. Each handled tick
 * calls the hook with false and reschedules, so at most one tick message is pending at a time.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.util.MyLogger;

public abstract class HeartbeatTimer {
    private static final int WHAT_START_HEARTBEAT = 1;
    public static final int TIME_HEARTBEAT_INTERVAL = 3 * 60 * 1000;

    private Handler handler;

    public void startTimer(boolean now) {
        if (handler == null) {
            initHandler();
        }
        if (now) {
            // The immediate call passes true, the only case where the hook sees firstTime as true.
            onHeartbeatTime(now);
            prepareNextTrick();
        } else if (!hasHeartbeat()) {
            MyLogger.kLog().i("Exec heartbeat after 3 mins");
            prepareNextTrick();
        } else {
            MyLogger.kLog().d("Doing heartbeat...");
        }
    }

    /**
     * 是否执行心跳包的逻辑
     *
     * @return true/有执行延时心跳包的消息
     */
    private boolean hasHeartbeat() {
        return handler != null && handler.hasMessages(WHAT_START_HEARTBEAT);
    }

    public void stopTimer() {
        if (handler != null) {
            // Removes the pending tick; the handler is kept, so a later startTimer can schedule
            // again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 准备下一次心跳包执行时间
     */
    private void prepareNextTrick() {
        // Removing first replaces any pending tick, so the interval restarts from this moment.
        handler.removeMessages(WHAT_START_HEARTBEAT);
        handler.sendEmptyMessageDelayed(WHAT_START_HEARTBEAT, TIME_HEARTBEAT_INTERVAL);
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_START_HEARTBEAT:
                        onHeartbeatTime(false);
                        // Rescheduling after each tick is what makes the timer repeat.
                        prepareNextTrick();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public abstract void onHeartbeatTime(boolean firstTime);

}
