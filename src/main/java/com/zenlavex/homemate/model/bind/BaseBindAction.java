/*
 * Provides a timeout for bind flows: it owns a Handler that turns a delayed message into
 * onBindTimeOut() and passes every other message code to onHandlerMessage(). Subclasses schedule
 * and cancel these messages through the protected helpers.
 */
package com.zenlavex.homemate.model.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 绑定的基类。
 */
public class BaseBindAction {

    private static final int WHAT_BIND_TIMEOUT = 1;
    protected Context context;
    private Handler mHandler;
    /**
     * Ten seconds, in milliseconds.
     */
    private static final int TIMEOUT_BIND = 10 * 1000;
    /**
     * Set by subclasses when a bind starts, and read later by their timeout callback.
     */
    protected volatile String uid;

    public BaseBindAction(Context context) {
        this.context = context;
        initHandler(context);
    }

    private void initHandler(Context context) {
        // The no-argument Handler binds to the looper of the thread that builds it, so the
        // constructor must run on a thread that has a Looper, and callbacks arrive on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_BIND_TIMEOUT:
                        onBindTimeOut();
                        break;
                    default:
                        onHandlerMessage(msg);
                        break;
                }
            }
        };
    }

    protected void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    protected void removeTimeoutMessage() {
        mHandler.removeMessages(WHAT_BIND_TIMEOUT);
    }

    protected boolean isContainMessage(int what) {
        return mHandler.hasMessages(what);
    }

    /**
     * Removing first keeps at most one pending message per code, so a repeat call restarts the
     * delay instead of queuing a second message.
     */
    protected void sendDelayMessage(int what, int time) {
        removeMessage(what);
        mHandler.sendEmptyMessageDelayed(what, time);
    }

    /**
     * The same restart rule, applied to the fixed 10-second bind timeout.
     */
    protected void sendBindTimeoutMessage() {
        removeMessage(WHAT_BIND_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_BIND_TIMEOUT, TIMEOUT_BIND);
    }

    protected void onHandlerMessage(Message msg) {
    }

    protected void onBindTimeOut() {
    }
}
