/*
 * Lazily created singleton that forwards push messages, notification clearing and unregistration
 * to InfoPushManager, always using the application context.
 */
package com.zenlavex.homemate.push;

import android.content.Context;

import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;

/**
 * 推送消息的分发：交给InfoPushManager显示对话框或通知；退出登录时取消注册和通知
 */
public class PushManager {
    private static PushManager sInstance;
    private final Context mContext;

    private PushManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the activity
        // or service that first asked for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager(context);
        }
        return sInstance;
    }

    public void dispatch(InfoPushMsg infoPushMsg) {
        // Null messages are dropped without any notice.
        if (infoPushMsg != null) {
            InfoPushManager.getInstance(mContext).nPushInfo(infoPushMsg);
        }
    }

    /**
     * 清除通知栏中的推送通知
     */
    public void clearNotifications() {
        InfoPushManager.getInstance(mContext).cancelAllNotification();
    }

    /**
     * 退出登录：不再显示推送并清除通知
     */
    public void unregister() {
        InfoPushManager.getInstance(mContext).unregisters();
        // Notifications are cleared after unregistering, through the same InfoPushManager.
        clearNotifications();
    }
}
