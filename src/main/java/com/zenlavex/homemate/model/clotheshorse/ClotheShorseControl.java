/*
 * Sends one clothes-horse control command and matches the gateway's reply to it by serial number.
 * startClotheShorseControl picks the first non-empty control value as the action, records the
 * serial against that action and the device id, and sends the command, or posts an error event
 * when every value is empty. onEventMainThread handles control replies for its serials, marking
 * the device online on success, and also turns a status report for a device with a pending request
 * into that request's successful reply. The handled event is then forwarded to eventDataListener.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseControlEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 衣架控制
 */

public class ClotheShorseControl extends BaseRequest {

    private static final String TAG = ClotheShorseControl.class.getSimpleName();
    /**
     * Serial to chosen action; an entry is removed when the reply for its serial is handled.
     */
    private ConcurrentHashMap<Long, String> mActions = new ConcurrentHashMap<>();
    /**
     * Serial to device id, scanned when a status report arrives to find the pending request for
     * that device, and removed with the reply.
     */
    private ConcurrentHashMap<Long, String> mDeviceIds = new ConcurrentHashMap<>();

    private Context mContext;
    private ClotheShorseStatusDao mClotheShorseStatusDao;

    public ClotheShorseControl(Context context) {
        mContext = context;
        mClotheShorseStatusDao = new ClotheShorseStatusDao();
    }

    /**
     * 开始衣架控制流程
     *
     * @param userName         用户名
     * @param uid              uid
     * @param deviceId         deviceid
     * @param motorCtrl        电机控制值
     * @param lightingCtrl     照明控制值
     * @param sterilizingCtrl  杀菌控制值
     * @param heatDryingCtrl   暖风烘干控制值
     * @param windDryingCtrl   风干烘干控制值
     * @param mainSwitchCtrl   总开关控制值
     * @param queryAllStatus   查询状态值
     */
    public void startClotheShorseControl(String userName, String uid,
                                         String deviceId, String motorCtrl, String lightingCtrl,
                                         String sterilizingCtrl, String heatDryingCtrl,
                                         String windDryingCtrl, String mainSwitchCtrl, String queryAllStatus) {

        Command command = CmdManager.clotheShorseControlCmd(mContext, uid, userName, deviceId, motorCtrl,
                lightingCtrl, sterilizingCtrl, heatDryingCtrl, windDryingCtrl, mainSwitchCtrl, queryAllStatus);
        long serial = command.getSerial();
        // The control values are checked in a fixed order and the first non-empty one wins: with
        // motorCtrl empty and lightingCtrl "1", action becomes "1" and the later values are not
        // looked at.
        String action = "";
        if (!StringUtil.isEmpty(motorCtrl)) {
            action = motorCtrl;
        } else if (!StringUtil.isEmpty(lightingCtrl)) {
            action = lightingCtrl;
        } else if (!StringUtil.isEmpty(sterilizingCtrl)) {
            action = sterilizingCtrl;
        } else if (!StringUtil.isEmpty(heatDryingCtrl)) {
            action = heatDryingCtrl;
        } else if (!StringUtil.isEmpty(windDryingCtrl)) {
            action = windDryingCtrl;
        } else if (!StringUtil.isEmpty(mainSwitchCtrl)) {
            action = mainSwitchCtrl;
        } else if (!StringUtil.isEmpty(queryAllStatus)) {
            action = queryAllStatus;
        }
        // Stored before the branch, so the device id is kept even when no command is sent and is
        // removed only by the reply handler.
        mDeviceIds.put(serial, deviceId);

        if (!StringUtil.isEmpty(action)) {
            mActions.put(serial, action);
            doRequestAsync(mContext, this, command);
        } else {
            // With no action the command is never sent; the object registers for events and adds
            // the serial to mSerials itself, then posts error code 260 through onAsyncException so
            // the failure arrives at onEventMainThread like a reply.
            registerEvent(this);
            mSerials.add(serial);
            onAsyncException(uid, serial, 260);
        }
    }


    /**
     * 停止控制流程
     */
    public final void stopControl() {
        MyLogger.commLog().w("stopControl()");
        unregisterEvent(this);
        stopRequest();
    }

    public void onClotheShorseControlResult(String uid, String deviceId, int result) {

    }

    public final void onEventMainThread(ClotheShorseControlEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.CLOTHESHORSE_CMD_CONTROL) {
            stopRequest(reSerial);
            unregisterEvent(this);
            synchronized (this) {
                mActions.remove(reSerial);
            }
            event.getUid();
            String deviceId = mDeviceIds.remove(reSerial);
            int result = event.getResult();
            // The stored online flag is set to 1 only for ErrorCode.SUCCESS that is not an offline
            // result; other results change nothing locally but are still forwarded.
            if (!DeviceUtil.isDeviceOffline(result)) {
                if (result == ErrorCode.SUCCESS) {
                    mClotheShorseStatusDao.updClotheShorseOnline(deviceId, 1);
                }
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else if (event.getCmd() == Cmd.CLOTHESHORSE_CMD_STATUS_REPORT) {
            // 状态通知：按设备id找到对应的控制请求，当作控制成功处理
            long serial = -1;
            // With several pending requests for one device, the first entry the map's iteration
            // reaches is taken, not necessarily the oldest; ConcurrentHashMap holds no null
            // values, so deviceId.equals cannot throw here.
            synchronized (this) {
                if (mDeviceIds != null && !mDeviceIds.isEmpty()) {
                    String rDeviceId = event.getDeviceId();
                    for (Map.Entry<Long, String> entry : mDeviceIds.entrySet()) {
                        String deviceId = entry.getValue();
                        if (deviceId.equals(rDeviceId)) {
                            serial = entry.getKey();
                            break;
                        }
                    }
                }
            }
            if (serial != -1) {
                // The report is rewritten as a successful control reply for the found serial and
                // fed back through this method, so the first branch handles it and removes the
                // serial from both maps.
                event.setCmd(Cmd.CLOTHESHORSE_CMD_CONTROL);
                event.setSerial(serial);
                event.setResult(ErrorCode.SUCCESS);
                onEventMainThread(event);
            } else {
                MyLogger.commLog().w("onEventMainThread()-ClotheShorseControlEvent:Has been process ");
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + "," +
                    "serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Wraps the error code and serial in a ClotheShorseControlEvent and posts it, so failures
        // reach onEventMainThread by the same event path as replies.
        EventBus.getDefault().post(new ClotheShorseControlEvent(uid, 98, serial, errorCode));
    }

}
