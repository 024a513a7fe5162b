/*
 * Keeps a heartbeat timer running in a sticky service; a tick with a false query flag starts
 * another service through KeepLiveHepler. On API levels 18 to 25 each start also launches
 * TempService.
 */
package com.zenlavex.homemate.service;

import android.content.Intent;
import android.os.Build;

import com.zenlavex.homemate.core.keeplive.KeepLiveHepler;
import com.zenlavex.homemate.model.heartbeat.HeartbeatTimer;

public class MoonService extends BaseService {
    private HeartbeatTimer heartbeatTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT <= 25) {
            ServiceHelper.startService(this, TempService.class);
        }

        if (heartbeatTimer == null) {
            heartbeatTimer = new HeartbeatTimer() {
                @Override
                public void onHeartbeatTime(boolean queryFlag) {
                    if (!queryFlag) {
                        KeepLiveHepler.startVicenterService(getApplicationContext(), MoonService.class.getSimpleName());
                    }
                }
            };
        } else {
            // A repeated start stops the running timer before restarting it, so only one timer is
            // active at a time.
            heartbeatTimer.stopTimer();
        }
        heartbeatTimer.startTimer(false);
        return START_STICKY;
    }

}
