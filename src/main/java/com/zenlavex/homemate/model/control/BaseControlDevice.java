/*
 * Sends device-control commands and turns each command's reply into local database updates and a
 * result callback. Each startControlDevice overload builds a Command through CmdManager and sets
 * its request type. It then records an Action in mActions under the command's serial and sends the
 * command asynchronously through control. onEventMainThread matches a ControlDeviceEvent to a
 * recorded Action, either by serial or, for a PR report, by comparing values. It then updates
 * online flags or deletes stale records for certain error codes, and may rewrite the result before
 * calling the abstract onControlDeviceResult and any eventDataListener. stopControl drops every
 * pending Action, so replies that arrive later find nothing to match and are only logged.
 */
package com.zenlavex.homemate.model.control;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备控制
 */
public abstract class BaseControlDevice extends BaseRequest {
    /**
     * Read for the stored value2 to value4 when an "off" command is sent, and written when a reply
     * shows a device is online or offline.
     */
    protected DeviceStatusDao mDeviceStatusDao;
    protected DeviceDao mDeviceDao;
    /**
     * When true and ProductManager.isSkyRGBW(deviceId) holds, the flag passed to CmdManager is
     * true. This affects only the RequestConfig overload and the addrMode overload, not the
     * pulse-data overload; it defaults to false and is changed through setForAllDevice.
     */
    private boolean forAllDevice = false;

    /**
     * 用map记录Serial和对应Action
     */
    private ConcurrentHashMap<Long, Action> mActions = new ConcurrentHashMap<>();

    /**
     * Only the DAO singletons are fetched here; the mContext used by the other methods is not
     * declared in this class.
     */
    public BaseControlDevice(Context context) {
        mDeviceStatusDao = DeviceStatusDao.getInstance();
        mDeviceDao = DeviceDao.getInstance();
    }

    /**
     * 发送设备控制命令
     *
     * @param userName        用户名
     * @param uid             用户UID
     * @param deviceId        设备ID
     * @param command         命令
     * @param value1          根据设备类型有不同的含义
     * @param value2          根据设备类型有不同的含义
     * @param value3          根据设备类型有不同的含义
     * @param value4          根据设备类型有不同的含义
     * @param delay           延时控制，延时时间，单位为秒
     * @param noProcess       true--后台控制，界面不产生进度条
     * @param qualityOfService 0~3   透传服务质量
     * @param defaultResponse 0~1   透传缺省响应标志
     */
    public void startControlDevice(String userName, String uid, String deviceId,
                                   String command, int value1, int value2, int value3, int value4, int delay,
                                   boolean noProcess,int qualityOfService, int defaultResponse) {
        // Passing a null RequestConfig makes the full overload treat the config as default, so the
        // request type is then taken from noProcess.
        startControlDevice(userName, uid, deviceId, command, value1,
                value2, value3, value4, delay, noProcess,qualityOfService, defaultResponse, null);
    }

    /**
     * 发送设备控制命令
     *
     * @param userName         用户名
     * @param uid              用户UID
     * @param deviceId         设备ID
     * @param command          命令
     * @param value1           根据设备类型有不同的含义
     * @param value2           根据设备类型有不同的含义
     * @param value3           根据设备类型有不同的含义
     * @param value4           根据设备类型有不同的含义
     * @param delay            延时控制，延时时间，单位为秒
     * @param noProcess        true--后台控制，界面不产生进度条
     * @param qualityOfService 0~3   透传服务质量
     * @param defaultResponse  0~1   透传缺省响应标志
     */
    public void startControlDevice(String userName, String uid, String deviceId,
                                   String command, int value1, int value2, int value3, int value4, int delay,
                                   boolean noProcess,int qualityOfService, int defaultResponse,RequestConfig requestConfig) {
        // For "off", only value1 comes from the caller. value2 to value4 are replaced by the
        // stored status, so both the command and the recorded Action carry the device's current
        // values. If no status row exists, the caller's values are kept.
        if ("off".equals(command)) {
            // 按钮状态回到之前关闭按钮值
            DeviceStatus oldDeviceStatus = mDeviceStatusDao
                    .selDeviceStatus(deviceId);
            if (oldDeviceStatus != null) {
                value2 = oldDeviceStatus.getValue2();
                value3 = oldDeviceStatus.getValue3();
                value4 = oldDeviceStatus.getValue4();
            }
        }
        // alarmType ends up 1 only for "disalarm" and 0 for every other command; it is stored in
        // the Action.
        int alarmType = 0;
        if ("alarm".equals(command)) {
            alarmType = 0;
        } else if ("disalarm".equals(command)) {
            alarmType = 1;
        }
        // Captured before the call because the caller's config is passed through to CmdManager.
        // Only when the caller gave none is the type overwritten, e.g. noProcess true gives type 1
        // and false gives type 0.
        final boolean defRequestConfig = requestConfig == null;
        Command cmd = CmdManager.controlDeviceCmd(mContext, uid, userName,
                deviceId, 0, 0, command, value1, value2, value3, value4, delay,qualityOfService, defaultResponse,forAllDevice && ProductManager.isSkyRGBW(deviceId),requestConfig);
        if (defRequestConfig && cmd.getRequestConfig() != null){
            //如果是默认配置，而且新配置httpType有变化则更改
            cmd.getRequestConfig().type = noProcess? 1:0;
        }
        // This serial is the key that a later ControlDeviceEvent carries back so onEventMainThread
        // can find the Action.
        long serial = cmd.getSerial();
        // 记录action
        Action action = new Action(deviceId, command, value1, value2, value3, value4, null, 0, alarmType);

        //设置uid
        action.setUid(uid);

        // The Action is stored before control(cmd) so that even an immediate reply for this serial
        // finds it.
        synchronized (this) {
            mActions.put(serial, action);
        }
        control(cmd);
    }


    /**
     * 发送设备控制命令（带频率和脉冲数据）
     *
     * @param freq      频率
     * @param pluseNum  脉冲数量
     * @param pluseData 脉冲数据
     */
    public void startControlDevice(String userName, String uid, String deviceId,
                                   String command, int value1, int value2, int value3, int value4, int delay,
                                   boolean noProcess,int qualityOfService, int defaultResponse,int freq,int pluseNum,String pluseData) {


        // This overload skips the "off" substitution and the forAllDevice flag, and always sets
        // the request type from noProcess on the config CmdManager returns.
        Command cmd = CmdManager.controlDeviceCmd(mContext, uid, userName,
                deviceId, command, value1, value2, value3, value4, delay, qualityOfService, defaultResponse, freq, pluseNum, pluseData);
        RequestConfig requestConfig = cmd.getRequestConfig();
        requestConfig.type = noProcess? 1:0;

        int alarmType = 0;
        if ("alarm".equals(command)) {
            alarmType = 0;
        } else if ("disalarm".equals(command)) {
            alarmType = 1;
        }
        long serial = cmd.getSerial();
        // 记录action
        Action action = new Action(deviceId, command, value1, value2, value3, value4, null, 0, alarmType);

        //设置uid
        action.setUid(uid);

        synchronized (this) {
            mActions.put(serial, action);
        }
        control(cmd);
    }


    /**
     * 发送设备控制命令
     *
     * @param userName   用户名
     * @param uid        用户UID
     * @param deviceId   设备ID
     * @param addrMode   目的模式
     * @param groupId    组Id
     * @param command    命令
     * @param value1     根据设备类型有不同的含义
     * @param value2     根据设备类型有不同的含义
     * @param value3     根据设备类型有不同的含义
     * @param value4     根据设备类型有不同的含义
     * @param delay      延时控制，延时时间，单位为秒
     * @param noProcess  true--后台控制，界面不产生进度条
     * @param qualityOfService 0~3   透传服务质量
     * @param defaultResponse  0~1   透传缺省响应
     */
    public void startControlDevice(String userName, String uid, String deviceId,
                                   int addrMode, int groupId, String command, int value1, int value2, int value3, int value4, int delay,
                                   boolean noProcess,int qualityOfService, int defaultResponse) {
        // Same steps as the RequestConfig overload, but addrMode and groupId are passed to
        // CmdManager and the config is always null. Because of that, the request type always comes
        // from noProcess.
        if ("off".equals(command)) {
            // 按钮状态回到之前关闭按钮值
            DeviceStatus oldDeviceStatus = mDeviceStatusDao
                    .selDeviceStatus(deviceId);
            if (oldDeviceStatus != null) {
                value2 = oldDeviceStatus.getValue2();
                value3 = oldDeviceStatus.getValue3();
                value4 = oldDeviceStatus.getValue4();
            }
        }
        int alarmType = 0;
        if ("alarm".equals(command)) {
            alarmType = 0;
        } else if ("disalarm".equals(command)) {
            alarmType = 1;
        }

        Command cmd = CmdManager.controlDeviceCmd(mContext, uid, userName,
                deviceId, addrMode, groupId, command, value1, value2, value3, value4, delay,qualityOfService, defaultResponse,forAllDevice && ProductManager.isSkyRGBW(deviceId),null);
        RequestConfig requestConfig = cmd.getRequestConfig();
        requestConfig.type = noProcess? 1:0;
        long serial = cmd.getSerial();
        // 记录action
        Action action = new Action(deviceId, command, value1, value2, value3, value4, null, 0, alarmType);

        //设置uid
        action.setUid(uid);

        synchronized (this) {
            mActions.put(serial, action);
        }
        control(cmd);
    }

    /**
     * Every overload sends through here. The outcome comes back either as a ControlDeviceEvent
     * handled by onEventMainThread or through onAsyncException.
     */
    private void control(Command cmd){
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 停止控制
     */
    public final void stopControl() {
        // Event listening is ended first and pending Actions are cleared next, so no late reply
        // can be matched once requests are stopped.
        MyLogger.commLog().w("stopControl()");

        // 结束监听
        unregisterEvent(this);

        // 停止控制
        synchronized (this) {
            mActions.clear();
        }
        stopRequest();
    }

    /**
     * 监听控制设备结果
     *
     * @param controlDeviceEvent 控制设备回调对象
     */
    public final void onEventMainThread(
            ControlDeviceEvent controlDeviceEvent) {

        // Three cases. A CD reply for a serial that needProcess accepts is fully handled. A PR
        // report is matched by value and re-dispatched. Anything else is only logged.
        long reSerial = controlDeviceEvent.getSerial();
        if (needProcess(reSerial) &&
                controlDeviceEvent.getCmd() == Cmd.VIHOME_CMD_CD) {
            // The pending request for this serial is stopped before the result is interpreted.
            stopRequest(reSerial);
            int result = controlDeviceEvent.getResult();
            Action action;
            synchronized (this) {
                // Removing the Action makes each serial handled at most once; a duplicate reply
                // with the same serial finds null and returns here.
                action = mActions.remove(reSerial);
            }
            if (action == null) {
                MyLogger.commLog().w("ControlDeviceEvent:action == null,the serial is " + reSerial);
                return;
            }
            String uid = controlDeviceEvent.getUid();
            String deviceId = action.getDeviceId();
            Device device = mDeviceDao.getDevice(deviceId);
            // Offline handling. A WiFi device is marked offline, and for Allone or RF hub sun
            // devices every device under the uid is marked offline too. For a Vicenter300 gateway
            // the hub is cached as offline and the result becomes HUB_OFFLINE.
            if (result == ErrorCode.DEVICE_OFFLINE) {
                if (ProductManager.getInstance().isWifiDevice(device)) {
                    mDeviceStatusDao.updDeviceOnline(deviceId, 0);
                    if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                        mDeviceStatusDao.updDeviceOnlineByUid(uid, 0);
                    }
                } else if (ProductManager.getInstance().isVicenter300(uid)) {
                    MyLogger.kLog().w("Hub(" + uid + ") is offline.");
                    GatewayOnlineCache.setOffline(mContext, uid);
                    result = ErrorCode.HUB_OFFLINE;
                }
            } else if (result == ErrorCode.SUCCESS) {
                if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                    mDeviceStatusDao.updDeviceOnlineByUid(uid, 1);
                } else if (ProductManager.getInstance().isWifiDeviceByUid(uid)) {
                    mDeviceStatusDao.updDeviceOnlineByDeviceId(deviceId, 1);
                }

            } else if (result == ErrorCode.TIMEOUT ||
                    result == ErrorCode.TIMEOUT_CD ||
                    result == ErrorCode.ZIGBEE_DEVICE_CONTROL_NOT_RESPONSE) {
                // 非场景控制且设备已离线时，改为返回离线结果
                if (!"scene control".equals(action.getCommand())) {
                    boolean online = mDeviceStatusDao.isOnline(deviceId);
                    if (!online) {
                        if (ProductManager.getInstance().isVicenter300(uid)) {
                            result = ErrorCode.ZIGBEE_DEVICE_OFFLINE_FOR_APP;
                        } else {
                            result = ErrorCode.DEVICE_OFFLINE;
                        }
                    }
                }
            } else if (result == ErrorCode.DATA_NOT_EXIST ||
                    result == ErrorCode.DEVICE_NOT_BIND_USERID) {
                // 后台提示不存在
                if (!TextUtils.isEmpty(deviceId)) {
                    MyLogger.kLog().w("Start to delete device.deviceId:" + deviceId);
                    LinkageDao linkageDao = new LinkageDao();
                    //删除联动
                    linkageDao.delLinkageByDeviceId(deviceId);
                    //删除设备
                    DeviceDao.getInstance().delDeviceByDeviceId(deviceId);
                    //删除ir
                    KKIrDao.getInstance().delIrByBindDeviceId(deviceId);
                    // 更新界面
                    ViewEvent.postViewEvent("device");
                }
            } else if (result == ErrorCode.NO_ADMIN_PERMISSIONS) {
                //仅在本地登录网关时处理
                boolean hubLocalLoginSuccess = UserManager.isHubLocalLoginSuccess(mContext, uid);
                // Only when the hub was logged into locally: the socket for the uid is closed and
                // the login status is set to -1, so the next login goes through the server.
                if (hubLocalLoginSuccess) {
                    //后台提示无权限控制该设备，设置网关下次走服务器登录。
                    MinaSocket.disconnect(uid);
                    UserCache.setLoginStatus(mContext, uid, -1);
                    MyLogger.kLog().w("No permission to control device,set to server next time.");
                }
            } else if (result == ErrorCode.GATEWAY_NOT_BINDED) {
                // Gateway no longer bound: linkage, scene-bind and remote-bind data tied to the
                // uid are removed first, then the WiFi device or hub records are removed through
                // GatewayTool, and the view is refreshed.
                String familyId = FamilyManager.getCurrentFamilyId();
                MyLogger.kLog().d("Delete " + uid + " from family " + familyId);
                // 提示删除网关设备
                deleteLinkageByUid(mContext, uid);
                // HUB删除时，解绑定所有绑定在HUB下的设备的Remote
                delRemoteBindByUid(uid);
                GatewayTool.deleteWifiDeviceOrHub(mContext, familyId, uid);
                ViewEvent.postViewEvent("device");
            }
            // The subclass and the listener both receive the possibly rewritten result; the
            // event's result is overwritten before it is handed to the listener.
            onControlDeviceResult(uid, deviceId, result);
            if (eventDataListener != null) {
                controlDeviceEvent.setResult(result);
                eventDataListener.onResultReturn(controlDeviceEvent);
            }
        } else if (controlDeviceEvent.getCmd() == Cmd.VIHOME_CMD_PR) {
            // A PR report carries no serial that matches, so recorded Actions are scanned and the
            // first one whose values match caAction through Action.isValueEqual is taken.
            // ConcurrentHashMap has no defined order, so among several equal Actions the chosen
            // one is arbitrary.
            Action caAction = controlDeviceEvent.getAction();
            Action action = null;
            // Serial 值无法与当前已记录的相一致，循环比较已记录的Serial值对应Action
            long serial = -1;
            synchronized (this) {
                if (mActions != null && !mActions.isEmpty()) {
                    Iterator<Map.Entry<Long, Action>> entries = mActions.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<Long, Action> entry = entries.next();
                        Action recordedAction = entry.getValue();
                        if (Action.isValueEqual(recordedAction, caAction)) {
                            action = recordedAction;
                            serial = entry.getKey();
                            break;
                        }
                    }
                }
            }
            // The event is rewritten as a successful CD reply for the recorded serial and passed
            // back into this method, where the first branch handles it if needProcess accepts that
            // serial.
            if (action != null && serial != -1) {
                controlDeviceEvent.setCmd(Cmd.VIHOME_CMD_CD);
                controlDeviceEvent.setSerial(serial);
                controlDeviceEvent.setResult(ErrorCode.SUCCESS);
                onEventMainThread(controlDeviceEvent);
            } else {
                // No recorded Action matched, which is the case when the reply for it was already
                // handled and removed.
                MyLogger.commLog().w("ControlDeviceEvent:Has been process " + caAction);
            }

        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials + "," + this);
        }
    }

    /**
     * 控制设备结束回调
     *
     * @param uid      用户UID
     * @param deviceId 设备ID
     * @param result   结果码，0--成功
     */
    public abstract void onControlDeviceResult(String uid, String deviceId,
                                               int result);

    /**
     * 网关删除后删除此网关绑定的联动任务
     *
     * @param mContext Context
     * @param uid      String
     */
    public void deleteLinkageByUid(Context mContext, String uid) {
        //  删除联动输出表数据
        new LinkageOutputDao().deleteDataByColumn("uid", uid);
        // 删除联动条件表数据
        LinkageConditionDao.getInstance().deleteDataByColumn("uid", uid);
        //删除场景联动
        new SceneBindDao().deleteDataByColumn("uid", uid);
    }

    /**
     * 网关删除后，解绑定所有绑定在HUB下的设备的Remote
     *
     * @param uid 网关UID
     */
    private void delRemoteBindByUid(String uid) {
        // An empty uid skips the lookup, so no remote bindings are removed.
        if (!TextUtils.isEmpty(uid)) {
            MyLogger.wlog().i("删除wifi设备,同时删除对应的遥控器绑定 ；delete device uid = " + uid);
            // Remote bindings are removed one by one, using the id of each device stored under
            // this gateway uid.
            List<Device> deviceList = DeviceDao.getInstance().getAllDevices(uid);
            if (CollectionUtils.isNotEmpty(deviceList)) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                for (Device device : deviceList) {
                    remoteBindDao.delRemoteBindByBindDeviceId(device.getDeviceId());
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // A failed asynchronous send is reported as a ControlDeviceEvent on the EventBus that
        // carries the same uid, serial and result code, rather than being passed straight to the
        // subclass.
        EventBus.getDefault().post(new ControlDeviceEvent(uid, 15, serial, result));
    }

    /**
     * Read when a command is built, so it must be set before the startControlDevice call it should
     * affect.
     */
    public void setForAllDevice(boolean forAllDevice) {
        this.forAllDevice = forAllDevice;
    }
}
