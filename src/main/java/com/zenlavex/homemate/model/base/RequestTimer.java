package com.zenlavex.homemate.model.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.util.MyLogger;

/**
 * @desc 请求计时器，用于超时设置。
 */
public abstract class RequestTimer {

    private static final int MSG = 1997;

    /**
     * Volatile because the tick task reads it on pool threads, outside the monitor that cancel()
     * and start() hold.
     */
    private volatile boolean mCancelled = false;

    /**
     * Supplies totalCount, intervalTime and lastTimeoutTime, and is read on every tick.
     */
    private RequestConf requestConf;

    public RequestTimer(RequestConf requestConf) {
        this.requestConf = requestConf;
    }

    /**
     * cancel request
     */
    public final synchronized void cancel() {
        // A tick task already running on a pool thread is not interrupted; it sees this flag after
        // onAsyncTick and schedules nothing further.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * start timer
     *
     * @return this
     */
    public final synchronized RequestTimer start() {
        // Clears an earlier cancel so the same timer can be started again.
        mCancelled = false;
        // A null config or a totalCount below 1 starts nothing and only logs a warning.
        if (requestConf != null && requestConf.totalCount >= 1) {
            ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {

                @Override
                public void run() {
                    onAsyncTick();
                    // next tick
                    int intervalTime = requestConf.intervalTime;
                    // Attempt 0 is the last one only when totalCount is 1, and then the wait
                    // before the timeout is lastTimeoutTime.
                    if (isLastCount(0, requestConf)) { // 是否最后一次。
                        intervalTime = requestConf.lastTimeoutTime;
                    }
                    sendMessageDelayed(intervalTime, 0);
                }
            });
        } else {
            MyLogger.kLog().w("requestConf error." + requestConf);
        }
        return this;
    }

    /**
     * Bound to the main looper whatever thread built the timer, so onRequestTimeout always runs on
     * the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Holding the timer's monitor keeps cancel() from running between the flag check and
            // the choice below.
            synchronized (RequestTimer.this) {
                if (!mCancelled) {
                    final int curCount = msg.arg2;
                    // When arg2 equals totalCount - 1, every tick has been sent and its wait has
                    // expired, so the request times out.
                    boolean isLastCount = isLastCount(curCount, requestConf);
                    if (isLastCount) {
                        onRequestTimeout();
                    } else {
                        // tick
                        ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {

                            @Override
                            public void run() {
                                // Checked again on the pool thread because cancel() may have run
                                // after this task was submitted.
                                if (!mCancelled) {
                                    onAsyncTick();
                                    // next tick
                                    if (!mCancelled) {
                                        // curCount is below totalCount - 1 here, so the delay is
                                        // lastTimeoutTime when the next attempt is the final one
                                        // and intervalTime otherwise.
                                        int nextDelayTime = getNextDelayTime(curCount, requestConf);
                                        int nextCount = curCount + 1;
                                        // Delays of 1000 ms or less are logged at error level,
                                        // longer ones at debug level.
                                        if (nextDelayTime > 1000) {
                                            MyLogger.kLog().d("delayTime:" + nextDelayTime + ",curCount:" + nextCount + "\nrequestConf:" + requestConf);
                                        } else {
                                            MyLogger.kLog().e("delayTime:" + nextDelayTime + ",curCount:" + nextCount + "\nrequestConf:" + requestConf);
                                        }
                                        RequestTimer.this.sendMessageDelayed(nextDelayTime, nextCount);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    public abstract void onAsyncTick();

    public abstract void onRequestTimeout();


    /**
     * arg2 carries the attempt number that the handler reads back.
     */
    private void sendMessageDelayed(int delayTime, int requestCount) {//请求次数
        Message msg = mHandler.obtainMessage(MSG);
        msg.arg1 = delayTime;
        msg.arg2 = requestCount;
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 是否是最后一次。
     *
     * @param tryCount
     * @return
     */
    private boolean isLastCount(int tryCount, RequestConf requestConf) {
        // Attempts are numbered from 0, so with totalCount 3 the last one is 2.
        return tryCount == requestConf.totalCount - 1;
    }

    /**
     * 获取下一次的延时。
     *
     * @param curCount
     * @return
     */
    private int getNextDelayTime(int curCount, RequestConf requestConf) {
        // Returns 0 once curCount is at or past the last attempt; with totalCount 3, curCount 0
        // gives intervalTime, 1 gives lastTimeoutTime and 2 gives 0.
        int delayTime = 0;
        int totalCount = requestConf.totalCount;
        if (curCount < totalCount - 1) { // 不是最后一次
            if (isLastCount(curCount + 1, requestConf))
                delayTime = requestConf.lastTimeoutTime;
            else
                delayTime = requestConf.intervalTime;
        }
        return delayTime;
    }
}
