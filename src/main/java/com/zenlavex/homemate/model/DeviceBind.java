/*
 * Sends a device-bind command in one of several forms and, when the matching reply arrives, writes
 * everything the reply carries into the local store before reporting the result. Each bind method
 * records the context and builds a command from a uid, a device type code and an optional JSON
 * payload, then sends it asynchronously. onEventMainThread filters by serial and command, then
 * upserts whatever the reply includes: gateway, device, status, user binding, camera info,
 * timings, timing groups and frequently used modes. It then triggers a server reload. onBindResult
 * is an empty hook for subclasses, and stopBind stops the request and drops the event
 * registration.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeviceBindEvent;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备绑定
 */
public class DeviceBind extends BaseRequest {

    private String uid;
    private Context context;

    public void bind(Context context, String uid) {
        // Delegates with an empty device type.
        bind(context, uid, "");
    }

    public void bind(Context context, String uid, String deviceType) {
        this.context = context;
        this.uid = uid;
        // A plain bind carries no extra payload.
        Command command = CmdManager.deviceBindCmd(context, uid, deviceType, null);
        doRequestAsync(context, this, command);
    }

    public void bindWithSsid(Context context, String uid, String deviceType, String ssid) {
        this.context = context;
        this.uid = uid;
        // Same as bind, but the SSID is also passed to the command builder.
        Command command = CmdManager.deviceBindCmdWithSsid(context, uid, deviceType, ssid, null);
        doRequestAsync(context, this, command);
    }

    public void bindCamera(Context context, String uid, String username, String pwd, int cameraType) {
        this.context = context;
        JSONObject data = new JSONObject();

        // If a put fails, the error is only logged and the command is still sent with whatever
        // fields were put before the failure.
        try {
            data.put("user", username);
            data.put("password", pwd);
            data.put("type", cameraType);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // Camera binds use a fixed device type code and carry the credentials and camera type in
        // the payload.
        Command command = CmdManager.deviceBindCmd(context, uid, "14", data);
        doRequestAsync(context, this, command);
    }

    public void bindHopeMusic(Context context, String uid, String irDeviceId) {
        this.context = context;
        this.uid = uid;
        JSONObject data = new JSONObject();

        try {
            data.put("irDeviceId", irDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        Command command = CmdManager.deviceBindCmd(context, uid, "57", data);
        doRequestAsync(context, this, command);
    }

    public void bindCamera(Context context, String uid, String username, String pwd, int cameraType, String modelId, String accessToken) {
        this.context = context;
        this.uid = uid;
        JSONObject data = new JSONObject();

        try {
            data.put("user", username);
            data.put("password", pwd);
            data.put("type", cameraType);
            // modelId and accessToken are optional. A null value leaves the key out of the payload
            // rather than writing a JSON null.
            if (modelId != null) {
                data.put("modelId", modelId);
            }
            if (accessToken != null) {
                data.put("accessToken", accessToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        Command command = CmdManager.deviceBindCmd(context, uid, "14", data);
        doRequestAsync(context, this, command);
    }

    public void bindBleDevice(Context context, String uid, JSONObject data) {
        this.context = context;
        this.uid = uid;

        // The caller builds the whole payload, and it is passed on as given.
        Command command = CmdManager.deviceBindCmd(context, uid, "107", data);
        doRequestAsync(context, this, command);
    }

    public final void onEventMainThread(DeviceBindEvent event) {
        long reSerial = event.getSerial();
        // This handler calls neither unregisterEvent nor isUpdateData, so every reply that passes
        // these checks stops the request and reaches onBindResult.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DBD) {
            stopRequest(reSerial);
            if (event.getResult() == ErrorCode.SUCCESS) {
                // The gateway is marked online as soon as a successful reply arrives, before any
                // rows are written.
                GatewayOnlineCache.setOnline(mContext, event.getUid());
                //添加网关
                Gateway gateway = event.getGateway();
                if (gateway != null) {
                    // Single objects are wrapped in one-item lists because the DAOs take lists.
                    // Each block is skipped when the reply left that part null.
                    List<Gateway> gatewayList = new ArrayList<Gateway>();
                    gatewayList.add(gateway);
                    GatewayDao.getInstance().updateListData(gatewayList);
                }

                //添加设备
                Device device = event.getDevice();
                if (device != null) {
                    List<Device> deviceList = new ArrayList<Device>();
                    deviceList.add(device);
                    DeviceDao.getInstance().updateListData(deviceList);
                }
                //添加设备状态
                DeviceStatus deviceStatus = event.getDeviceStatus();
                if (deviceStatus != null) {
                    List<DeviceStatus> deviceStatusList = new ArrayList<DeviceStatus>();
                    deviceStatusList.add(deviceStatus);
                    DeviceStatusDao.getInstance().updateListData(deviceStatusList);
                }
                //添加用户与网关的关联
                UserGatewayBind userGatewayBind = event.getUserGatewayBind();
                if (userGatewayBind != null) {
                    List<UserGatewayBind> userGatewayBindList = new ArrayList<UserGatewayBind>();
                    userGatewayBindList.add(userGatewayBind);
                    UserGatewayBindDao.getInstance().updateListData(userGatewayBindList);
                }
                //摄像头初始信息
                CameraInfo cameraInfo = event.getCameraInfo();
                if (cameraInfo != null) {
                    List<CameraInfo> cameraInfoList = new ArrayList<>();
                    cameraInfoList.add(cameraInfo);
                    new CameraInfoDao().updateListData(cameraInfoList);
                }

                //初始定时任务
                List<Timing> timingList = event.getTimingList();
                // Lists from the reply are passed to their DAOs as they are, including empty ones.
                if (timingList != null) {
                    TimingDao timingDao = new TimingDao();
                    timingDao.updateListData(timingList);
                }
                //初始定时任务组
                List<TimingGroup> timingGroupList = event.getTimingGroupList();
                if (timingGroupList != null) {
                    TimingGroupDao timingGroupDao = new TimingGroupDao();
                    timingGroupDao.updateListData(timingGroupList);
                }
                //初始化常用模式
                List<FrequentlyMode> frequentlyModeList = event.getFrequentlyModeList();
                if (frequentlyModeList != null) {
                    FrequentlyModeDao frequentlyModeDao = new FrequentlyModeDao();
                    frequentlyModeDao.updateListData(frequentlyModeList);
                }

                //绑定成功后，加载服务器数据
                if (device != null) {
                    loadServerData(device.getUid());
                }
            }
            // Also reached on failure, with the reply's result code.
            onBindResult(event.getUid(), reSerial, event.getResult());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Starts a load through the LoadServer singleton obtained with mContext.
     */
    private void loadServerData(String familyId) {
        //从服务器加载数据
        LoadServer.getInstance(mContext).loadServer();
    }

    public void stopBind() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 绑定设备响应后的回调
     *
     * @param uid    用户id
     * @param serial 序列号。
     * @param result 返回0，代表成功。
     */
    public void onBindResult(String uid, long serial, int result) {

    }


    @Override
    protected final void onAsyncException(String uid, long serial, int errorType) {
        // Posts a DeviceBindEvent with the uid, serial and errorType, so a failed send can go
        // through onEventMainThread like a reply.
        EventBus.getDefault().post(new DeviceBindEvent(uid,
                48, serial, errorType));
    }

}
