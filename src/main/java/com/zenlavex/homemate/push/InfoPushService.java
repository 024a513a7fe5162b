/*
 * Long-running Android service that receives info push messages and hands them on to PushManager.
 * onStartCommand registers the service as the push listener and fetches the PushManager that
 * onInfoPush later uses, so dispatch depends on a start command having run. Door lock alarms from
 * BLE locks can be filtered out before dispatch. When destroyed, the service asks to be restarted
 * unless AppTool reports that it was meant to stop.
 */
package com.zenlavex.homemate.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.push.InfoPush;
import com.zenlavex.homemate.model.push.InfoPushDoorLockAlarm;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.service.ServiceRestarter;
import com.zenlavex.homemate.util.AppTool;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPushService extends Service implements OnInfoPushListener {

    /**
     * Service start mode.-->粘性,不会终止服务
     */
    public static final int START_MODE = START_STICKY;
    /**
     * Set to the service itself in onCreate and read by the ownership check in onInfoPush.
     */
    private Context context;
    /**
     * Assigned in onStartCommand; onInfoPush dispatches through it.
     */
    private PushManager pushManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The logger is initialised before anything else in this service logs.
        AppLogger.getLog().init();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.getLog().debug("intent:" + intent);
        // Runs on every start command, not only the first, since Android calls onStartCommand for
        // each start request and again, with a null intent, after a sticky restart.
        InfoPush.getInstance(this).registerInfoPush(this);
        pushManager = PushManager.getInstance(this);
        return START_MODE;
    }

    @Override
    public void onInfoPush(InfoPushMsg infoPushMsg) {
        AppLogger.getLog().debug("infoPushMsg:" + infoPushMsg);
        //处理推送过来的报警信息
        if (infoPushMsg.getInfoType() == 39 && infoPushMsg instanceof InfoPushDoorLockAlarm) {
            InfoPushDoorLockAlarm alarm = (InfoPushDoorLockAlarm) infoPushMsg;
            // Door lock alarms are dropped when the lock has no host
            if (alarm.getDeviceType() == DeviceType.BLE_LOCK) {
                // The alarm's raw JSON supplies the uid; an empty payload skips the check, and the
                // alarm is dispatched.
                String json = ((InfoPushDoorLockAlarm) infoPushMsg).getJsonData();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String uid = object.optString("uid");

                        // The alarm is dropped only when all three conditions hold: there is no
                        // host for the uid, the uid is non-empty, and the uid is not owned per
                        // context. For example, an empty uid never causes a drop, and neither does
                        // a uid that has a host.
                        if (!DeviceCapabilityChecker.getInstance().hasHost(uid)
                                && !TextUtils.isEmpty(uid) && !DeviceCapabilityChecker.isOwnedBy(context, uid)) {
                            AppLogger.getPushLog().warn("门锁没有主机，不提示报警");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        pushManager.dispatch(infoPushMsg);
    }


    @Override
    public void onDestroy() {
        /*被系统回收后重启服务*/
        boolean stopService = AppTool.isStopService(this);
        if (stopService) {
            AppLogger.getLog().error("InfoPushService has been stoped.");
        } else {
            AppLogger.getLog().error("Restart InfoPushService.");
            ServiceRestarter.restart(this, InfoPushService.class);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound; returning null refuses binding.
        return null;
    }
}
