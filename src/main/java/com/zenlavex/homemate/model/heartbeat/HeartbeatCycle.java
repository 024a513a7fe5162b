/*
 * Ties a repeating HeartbeatTimer to HeartBeatX so that each timer tick starts a server heartbeat
 * while a user is logged in. The timer is created on the first start and reused afterwards; on
 * every tick the optional listener is told of the tick whether or not a heartbeat was sent.
 * Stopping cancels the timer's pending tick and any heartbeat request in progress.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;

import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 检查服务器和主机的心跳包的定时器<br/>
 * HeartbeatTimer用于获取心跳包的执行时机
 * HeartBeatX执行心跳包的操作
 * OnTrickHeatbeatListener用于回调心跳包的执行时机
 */
public class HeartbeatCycle {

    private Context context;
    private HeartbeatTimer heartbeatTimer;
    private HeartBeatX heartBeatX;
    private OnTrickHeatbeatListener onTrickHeatbeatListener;

    public HeartbeatCycle(Context context) {
        this.context = context;
        // Created up front, so the timer callback can use it from the first tick.
        heartBeatX = new HeartBeatX(context);
    }


    /**
     * 开启心跳包定时器
     *
     * @param now true立马执行心跳包
     */
    public void startHeartbeatCycle(boolean now) {
        // The timer is made only once, so repeated starts reuse the same Handler and do not double
        // the schedule.
        if (heartbeatTimer == null) {
            initHeartbeatTimer();
        }
        MyLogger.kLog().i("Start heartbeat now:" + now);
        // With now false and a tick already pending, the existing schedule is left unchanged.
        heartbeatTimer.startTimer(now);
    }

    /**
     * 关闭心跳包定时器
     */
    public void stopHeartbeatCycle() {
        MyLogger.kLog().w("Stop heartbeat");
        if (heartbeatTimer != null) {
            heartbeatTimer.stopTimer();
        }
        if (heartBeatX != null) {
            heartBeatX.stopHeartBeat();
        }
    }

    private void initHeartbeatTimer() {
        heartbeatTimer = new HeartbeatTimer() {
            @Override
            public void onHeartbeatTime(boolean firstTime) {
                MyLogger.kLog().d("firstTime:" + firstTime + ",heartbeatTimer:" + heartbeatTimer);
                // Heartbeats are skipped while logged out, but the timer keeps running and the
                // listener below is still called.
                if (UserManager.getInstance(context).isLogined()) {//当前处于登录状态
                    if (heartBeatX != null) {
                        heartBeatX.startHeartBeat();
                    } else {
                        MyLogger.kLog().w("heartBeatX is null");
                    }
                } else {
                    MyLogger.kLog().w("User is logout");
                }
                if (onTrickHeatbeatListener != null) {
                    onTrickHeatbeatListener.onTrickHeartbeat(firstTime);
                }
            }
        };
    }

    /**
     * 设置心跳包定时器回调监听器
     *
     * @param onTrickHeatbeatListener
     */
    public void setOnTrickHeatbeatListener(OnTrickHeatbeatListener onTrickHeatbeatListener) {
        this.onTrickHeatbeatListener = onTrickHeatbeatListener;
    }

}
