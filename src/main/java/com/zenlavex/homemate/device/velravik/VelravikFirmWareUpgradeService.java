/*
 * Runs a camera firmware update in the background and reports each step by broadcasting
 * FIRMWARE_UPGRADE_ACTION. onStartCommand takes the RomCheckInfo from the start intent and hands
 * it to a RomUpdateManager rooted at external storage. One callback object is reused across
 * starts. The callback puts each reported state on the same upgradeIntent and broadcasts it. When
 * the upload completes, a Handler ticks about once a second to add a countdown value. Success or
 * failure clears the pending ticks and stops the service.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.zenlavex.homemate.device.velravik.romupgrade.ARomUpdateCallback;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateException;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateManager;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateService;
import com.zenlavex.homemate.util.MyLogger;

public class VelravikFirmWareUpgradeService  extends Service{
    private static final String TAG = VelravikFirmWareUpgradeService.class.getSimpleName();
    /**
     * Handler message code for one countdown tick.
     */
    private static final int COUNTDOWN = 1;
    private RomUpdateManager mUpdateManager;
    private RomCheckInfo romInfo;
    private MRomUpdateCallback globalMRomUpdateCallback;
    /**
     * A single intent is reused for every broadcast, so each broadcast still carries extras put by
     * earlier steps, such as the last countdown value.
     */
    private Intent upgradeIntent = new Intent(VelravikIntentKey.FIRMWARE_UPGRADE_ACTION);
    /**
     * Seconds left after the upload completes; the Handler counts it down and nothing else sets
     * it.
     */
    private int countdownTime = 60;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, stops the
        // service at once.
        if (intent != null) {
            try {
                // Any exception while getting the manager, reading the extra or starting the
                // update goes to the catch below, which marks UPDATE_TIMEOUT on the shared intent
                // and stops the service.
                mUpdateManager = RomUpdateService.getRomUpdateManager(this, Environment.getExternalStorageDirectory().getAbsolutePath());
                romInfo = (RomCheckInfo) intent.getSerializableExtra(VelravikIntentKey.ROMCHECKINFO_KEY);
                updateRomOperate();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, RomUpdateState.UPDATE_TIMEOUT);
                stopSelf();
            }
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updateRomOperate() {
        // Created once and then reused, so repeated starts report through the same callback
        // object.
        if (globalMRomUpdateCallback == null) {
            globalMRomUpdateCallback = new MRomUpdateCallback();
        }

        mUpdateManager.romUpdate(romInfo, globalMRomUpdateCallback);
    }

    public class MRomUpdateCallback extends ARomUpdateCallback {
        @Override
        public void onSuccess(String objectKey, RomUpdateState state) {
            upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, state);
            if (state == RomUpdateState.UPLOAD_COMPLETE){//上传完成，开始60秒倒计时
                mHandler.sendEmptyMessage(COUNTDOWN);
            }else if(state == RomUpdateState.UPDATE_SUCCESS){
                // Success cancels any pending countdown tick before stopping, so no timeout
                // broadcast follows.
                mHandler.removeCallbacksAndMessages(null);
                stopSelf();
            }
            // Every state is broadcast; on success this happens after the stop has been requested.
            sendBroadcast(upgradeIntent);
            Log.i(TAG, state.toString());
        }

        @Override
        public void onProgress(String objectKey, RomUpdateState state, long byteCount, long totalSize) {
            upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, state);
            sendBroadcast(upgradeIntent);
            Log.i(TAG, state.toString());
        }

        @Override
        public void onFailure(String objectKey, RomUpdateState state, RomUpdateException ex) {
            upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, state);
            sendBroadcast(upgradeIntent);
            // Failure also clears pending ticks, so no countdown or timeout broadcast fires after
            // it.
            mHandler.removeCallbacksAndMessages(null);
            stopSelf();
            Log.i(TAG, state.toString());
        }
    }

    /**
     * The Handler is built while the service object is created on the main thread, so its ticks
     * run on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case COUNTDOWN:
                    // Post-decrement: starting from 60, the ticks broadcast countdown values 59
                    // down to 0 with about one second between them; the next tick sends
                    // UPDATE_TIMEOUT. Each countdown value is put on the intent and broadcast
                    // on its tick.
                    if(countdownTime-- > 0){
                        mHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                        upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN, countdownTime);
                        sendBroadcast(upgradeIntent);
                    }else{
                        // Drops any queued tick so the countdown ends with this one timeout
                        // broadcast.
                        mHandler.removeMessages(COUNTDOWN);
                        upgradeIntent.putExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS, RomUpdateState.UPDATE_TIMEOUT);
                        sendBroadcast(upgradeIntent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so none runs after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        Log.i(TAG, TAG+"-destroy");
    }
}
