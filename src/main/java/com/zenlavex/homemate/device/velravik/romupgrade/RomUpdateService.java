/*
 * Keeps one process-wide RomUpdateManager in static fields and ties its lifetime to the session
 * user and to this service. getRomUpdateManager builds the manager on first use. It replaces the
 * manager, after stopping all its upgrades, when the session user id differs from the last one
 * seen. onDestroy stops all upgrades and clears the saved user id and context, so a later call
 * with a non-null user id builds a fresh manager.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.velravik.video.sdk.platform.entity.Session;

import java.util.List;

/**
 * 升级服务
 */

public class RomUpdateService extends Service {


    private static RomUpdateManager ROMUPDATE_MANAGER;
    public static Context mAppContext;
    private static String mUserId;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    public static RomUpdateManager getRomUpdateManager(Context context, String downloadFilDir) {
        mAppContext = context;
        Session session = Session.getSession();
        // Without a session a fixed literal id is used, so every call made with no session shares
        // one manager.
        String userId = (session == null) ? "invalid userid" : session.getUserId();
        if (!isServiceRunning(context)) {
        }
        if (ROMUPDATE_MANAGER == null) {
            ROMUPDATE_MANAGER = new RomUpdateManager(context, userId, downloadFilDir);
        } else if (!TextUtils.equals(mUserId, userId)) {
            // The previous user's tasks are cancelled before the new manager loads the new user's
            // records.
            ROMUPDATE_MANAGER.stopAllRomUpdate();
            ROMUPDATE_MANAGER = new RomUpdateManager(context, userId, downloadFilDir);

        }
        mUserId = userId;
        return ROMUPDATE_MANAGER;
    }

    /**
     * Looks for this class by name among the running services; a null or empty list counts as not
     * running.
     */
    private static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos == null || runningServiceInfos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
            if (RomUpdateService.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        mUserId = null;
        if (ROMUPDATE_MANAGER != null) {
            ROMUPDATE_MANAGER.stopAllRomUpdate();
        }
        if (mAppContext != null) {
            mAppContext = null;
        }
        super.onDestroy();
    }
}
