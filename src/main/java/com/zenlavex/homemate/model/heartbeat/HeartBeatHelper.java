/*
 * Sends the broadcast that requests a heartbeat check and decides whether enough time has passed
 * since the last successful heartbeat of a user, using the seconds stored by HeartbeatCache.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 心跳包辅助类
 */

public class HeartBeatHelper {
    //心跳包执行成功后判断下一次执行的间隔
    private static final int TRICK_LOAD_TIME = HeartbeatTimer.TIME_HEARTBEAT_INTERVAL / 1000 + 30;//210s

    /**
     * 通知检查心跳包
     *
     * @param context
     * @param now     是否立即执行心跳包
     */
    public static void noticeCheckHeartbeat(Context context, boolean now) {
        MyLogger.commLog().d("Notice check heartbeat now:" + now);
        // The action string and the "hb" and "now" extras must match what the receiver of this
        // broadcast reads.
        Intent intent = new Intent("viCenter_action");
        intent.putExtra("hb", true);
        intent.putExtra("now", now);
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * 是否大于心跳包执行的时间间隔
     *
     * @return true/大于心跳包执行的时间配置
     */
    public static boolean isMorethanHeartbeatTime(String userId) {
        int htSuccessTime = HeartbeatCache.getHeartbeatCallbackSuccessTime(userId);
        // Both values are in whole seconds; with the 210 s threshold, a success saved at 1000 s
        // gives true at 1211 s and false at 1210 s.
        int dt = (int) (System.currentTimeMillis() / 1000) - htSuccessTime;
        MyLogger.kLog().d("心跳包执行成功后的间隔时间：" + dt + "s");
        return dt > TRICK_LOAD_TIME;
    }
}
