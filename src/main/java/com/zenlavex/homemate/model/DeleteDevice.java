/*
 * Sends a delete-device command either for one device (by deviceId) or for a whole Wi-Fi device or
 * gateway (by uid), then cleans the local database when the reply arrives. The public entry points
 * differ only in how they fill the request fields. Each ends in delete, which stores uid,
 * deviceId, extAddr and deviceType on the instance and sends the command asynchronously.
 * onEventMainThread later reads those same fields, so a second request made before the reply
 * overwrites what the first one stored. Local cleanup covers linkage outputs, linkage conditions,
 * scene binds, remote binds, messages, IR data and frequently-used modes, and the outcome goes to
 * onDeleteDeviceResult and any eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除设备
 */
public class DeleteDevice extends BaseRequest {

    /**
     * The fields below are written by delete and read back by onEventMainThread when the reply
     * arrives.
     */
    private Context mContext;
    private String mDeviceId;
    private String uid;
    private String extAddr;
    private int deviceType;
    /**
     * Only the six-argument delete sets this; the other overloads leave any earlier value in
     * place. It is passed to BleLockUtils.delBleLock for BLE_LOCK devices.
     */
    private String blueExtAddr;


    public DeleteDevice(Context context) {
        mContext = context;
    }

    /**
     * 删除zigbee设备
     *
     * @param uid
     * @param userName
     * @param deviceId
     * @param extAddr
     * @param deviceType
     */
    public void deleteZigbeeDevice(String uid, String userName, String deviceId, String extAddr, int deviceType) {
        MyLogger.kLog().d("uid:" + uid + ",extAddr:" + extAddr + ",deviceId:" + deviceId + ",deviceType:" +
                deviceType);
        delete(uid, userName, deviceId, extAddr, deviceType);
    }

    /**
     * 删除wifi网关设备
     *
     * @param uid
     * @param userName
     */
    public void deleteWifiDeviceOrGateway(String uid, String userName) {
        // A null deviceId makes onEventMainThread take its uid-wide branch, since
        // TextUtils.isEmpty(null) is true.
        deleteWifiDeviceOrGateway(uid, userName, null);
    }

    /**
     * 删除wifi网关设备
     *
     * @param uid
     * @param userName
     * @param deviceId
     */
    public void deleteWifiDeviceOrGateway(String uid, String userName, String deviceId) {
        MyLogger.kLog().d("uid:" + uid);
        // 特别处理 vicenter300
        if (ProductManager.getInstance().isVicenter300(uid)) {
            // For uids that ProductManager reports as vicenter300, the fixed type 44 is stored
            // instead of -1. The stored type is what onEventMainThread compares against later.
            deviceType = 44;
            delete(uid, userName, deviceId, null, deviceType);
        } else {
            delete(uid, userName, deviceId, null, -1);
        }
    }

    /**
     * 删除网关设备
     *
     * @param uid
     * @param userName
     * @param deviceId
     * @param extAddr
     * @param deviceType
     */
    public void delete(String uid, String userName, String deviceId, String extAddr, int deviceType) {
        this.uid = uid;
        this.mDeviceId = deviceId;
        this.deviceType = deviceType;
        this.extAddr = extAddr;
        // extAddr is null here for Wi-Fi and gateway deletions. CmdManager builds the command from
        // these values, and doRequestAsync sends it with this instance as the request.
        final Command command = CmdManager.deleteDeviceCmd(mContext, uid, userName, deviceId, extAddr);
        doRequestAsync(mContext, this, command);
    }

    public void delete(String uid, String userName, String mDeviceId, String extAddr, String blueExtAddr, int
            deviceType) {
        // Stores blueExtAddr before delegating, so the BLE_LOCK cleanup in onEventMainThread can
        // pass it on.
        this.blueExtAddr = blueExtAddr;
        delete(uid, userName, mDeviceId, extAddr, deviceType);
    }

/**
 * 删除网关设备或zigbee设备回调
 *
 * @param event
 */
public final void onEventMainThread(DeleteDeviceEvent event) {

    // Only replies whose serial needProcess accepts and whose command is VIHOME_CMD_DD are
    // handled; any other event is just logged.
    final long reSerial = event.getSerial();
    if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DD) {
        unregisterEvent(this);
        // The instance is deregistered before anything else. The cleanup below runs only when
        // isUpdateData returns false for this serial and result.
        if (!isUpdateData(reSerial, event.getResult())) {
            stopRequest(reSerial);
            MyLogger.kLog().d("uid:" + uid + ",extAddr:" + extAddr + ",deviceId:" + mDeviceId);
            final String userId = UserCache.getCurrentUserId(ViHomeApplication.getAppContext());
            int result = event.getResult();

            // DATA_NOT_EXIST takes the same path as SUCCESS, so local rows are removed and the
            // callback sees SUCCESS.
            if (result == ErrorCode.SUCCESS || result == ErrorCode.DATA_NOT_EXIST) {
                ArrayList<String> deleteDeviceIds = new ArrayList<String>();
                // A non-empty mDeviceId selects per-device cleanup. An empty or null one selects
                // cleanup of everything under the event's uid.
                if (!TextUtils.isEmpty(mDeviceId)) {// 有deviceId的设备
                    deleteLinkageByDeviceId(mContext, mDeviceId);
                    delRemoteBindByBindDeviceId(mDeviceId);
                    deleteDeviceIds.add(mDeviceId);

                    // 特别处理 vicenter300 的设备,需要移除此extAddr下所有设备
                    String uid = event.getUid();
                    // The local uid just above shadows the field and comes from the event. It is
                    // also the uid passed to FrequentlyModeDao in the loop below.
                    final DeviceDao deviceDao = DeviceDao.getInstance();
                    // For vicenter300 with a non-empty extAddr, deleting one device can pull in
                    // every device that shares that extAddr. Example: deleting D1 with a stored
                    // appDeviceId of 3, where D1, D2 and D3 share the extAddr, yields [D1, D2,
                    // D3]. If D1's appDeviceId is 65535, the list stays [D1]. If D1 is no longer
                    // in DeviceDao, nothing is added.
                    if (ProductManager.getInstance().isVicenter300(uid) && !TextUtils.isEmpty(extAddr)) {
                        List<Device> devices = deviceDao.getDevicesByExtAddr(uid, extAddr);
                        Device device = deviceDao.getDevice(mDeviceId);
                        if (device != null) {
                            // appDeviceId不为65535时，移除同一extAddr下的全部设备
                            int appDeviceId = device.getAppDeviceId();
                            if (appDeviceId != 65535) {
                                for (Device d : devices) {
                                    if (d != null) {
                                        final String deviceId = d.getDeviceId();
                                        // The contains check keeps each id listed once, including
                                        // mDeviceId, which was added before the loop.
                                        if (!deleteDeviceIds.contains(deviceId)) {
                                            deleteDeviceIds.add(d.getDeviceId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // deviceType is the field stored by delete, not a value taken from the event.
                    if (deviceType == DeviceType.BLE_LOCK) {
                        final String familyId = FamilyManager.getCurrentFamilyId();
                        BleLockUtils.delBleLock(mContext, familyId, mDeviceId, extAddr, blueExtAddr);
                    }
                    final MessageDao messageDao = new MessageDao();
                    final LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
                    final SceneBindDao sceneBindDao = new SceneBindDao();
                    MyLogger.commLog().e("Need to delete devices " + deleteDeviceIds);
                    // Every collected id gets the same row deletions, so devices pulled in through
                    // extAddr lose their linkages, scene binds, messages, IR entries and
                    // frequently-used modes together with the device row.
                    for (String deviceId : deleteDeviceIds) {
                        // 1.删除设备作为linkageOutput的子联动
                        linkageOutputDao.deleteDataByColumn("deviceId", deviceId);
                        // 3.删除设备作为linkageCondition的子联动
                        LinkageConditionDao.getInstance().deleteDataByColumn("deviceId",
                                deviceId);
                        // 4.删除设备作为sceneBind的子联动
                        sceneBindDao.deleteDataByColumn("deviceId", deviceId);
                        // 5.删除设备及其所对应的消息
                        deviceDao.delDeviceById(deviceId);
                        // Messages are removed only for the current user's id, read from UserCache
                        // above.
                        messageDao.delMessagesByUserIdAndDeviceId(userId, deviceId);
                        KKIrDao.getInstance().delIrByBindDeviceId(deviceId);
                        new FrequentlyModeDao().deleteFrequentlyMode(uid, deviceId);
                    }
                } else {
                    String uid = event.getUid();
                    String familyId = FamilyManager.getCurrentFamilyId();
                    MyLogger.kLog().d("Delete "
                            + uid + " from family " + familyId);

                    // Branch for deletions without a deviceId: linkage, scene bind and remote bind
                    // rows tied to the event's uid are removed.
                    deleteLinkageByUid(mContext, uid);
                    // This runs before the local removal below because it finds the uid's devices
                    // through DeviceDao in order to drop their remote binds.
                    delRemoteBindByUid(uid);

                    // 在本地移除由uid配对的的Device
                    GatewayTool.deleteWifiDeviceOrHub(mContext, familyId, uid);
                    // 这几类wifi设备删除后需要重新加载服务器数据
                    if (deviceType == DeviceType.VICENTER || deviceType == DeviceType.MINIHUB || deviceType == DeviceType.ALARM_HOST) {
                        // For these three types the server data is reloaded after the local
                        // removal.
                        LoadServer.getInstance(mContext).loadServer();
                    }
                }
                // 重置状态码，重新刷新界面
                result = ErrorCode.SUCCESS;
                // result was reset to SUCCESS just above, so onDeleteDeviceResult reports SUCCESS
                // even for DATA_NOT_EXIST. The event handed to eventDataListener keeps its
                // original result.
                ViewEvent.postViewEvent("device");
            } else {
                // 删除失败时，这几类wifi设备在这些错误下也从本地移除
                if ((deviceType == DeviceType.VICENTER || deviceType == DeviceType.MINIHUB || deviceType == DeviceType.ALARM_HOST)
                        && (DeviceUtil.isDeviceOffline(result) || result == ErrorCode.GATEWAY_DISCONNECT_SERVER || result == ErrorCode.GATEWAY_BIND_NOT_EXIST)) {
                    // For these offline and disconnect-type failures, the three gateway types are
                    // removed locally, but the failure code is still reported unchanged.
                    GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), uid);
                    ViewEvent.postViewEvent("device");
                }
            }
            // The callback receives the uid from the event, not the stored field.
            onDeleteDeviceResult(event.getUid(), reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    } else {
        MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" +
                mSerials);
    }
}

    /**
     * Empty hook for subclasses, called once per handled reply with the possibly reset result.
     */
    public void onDeleteDeviceResult(String uid, long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Wraps an asynchronous failure in a DeleteDeviceEvent carrying the serial and errorCode,
        // and posts it on the default EventBus.
        EventBus.getDefault().post(new DeleteDeviceEvent(uid, 18, serial, errorCode));
    }

    /**
     * 删除此uid相关的联动
     *
     * @param uid
     */
    public void deleteLinkageByUid(Context mContext, String uid) {
        // Removes linkage output, linkage condition and scene bind rows whose uid column matches.
        final LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.deleteDataByColumn("uid", uid);

        // 删除此uid相关的联动状态表
        LinkageConditionDao.getInstance().deleteDataByColumn("uid", uid);

        // 删除此uid相关的情景绑定
        new SceneBindDao().deleteDataByColumn("uid", uid);
    }

    /**
     * 删除此deviceId相关的联动
     *
     * @param mContext
     * @param mDeviceId
     */
    private void deleteLinkageByDeviceId(Context mContext, String mDeviceId) {

        // 1.删除此deviceId 作为子联动的联动
        MyLogger.hlog().d("deleteLinkageByDeviceId:::" + "mDeviceId:" + mDeviceId);
        final LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        // Same three tables as deleteLinkageByUid, but matched on the deviceId column.
        linkageOutputDao.deleteDataByColumn("deviceId", mDeviceId);

        // 2.删除此deviceId作为子联动的联动状态表
        LinkageConditionDao.getInstance().deleteDataByColumn("deviceId", mDeviceId);

        // 3.删除此deviceId作为子联动的情景联动
        new SceneBindDao().deleteDataByColumn("deviceId", mDeviceId);

    }

    /**
     * 删除zigbee设备时处理 被删除与被绑定的关系
     *
     * @param mDeviceId
     */
    private void delRemoteBindByBindDeviceId(String mDeviceId) {
        // Empty or null ids are skipped, so RemoteBindDao is never called with them.
        if (!TextUtils.isEmpty(mDeviceId)) {
            MyLogger.wlog().i("删除Zigbee设备，同时删除对应的遥控器绑定；delete device deviceId = " + mDeviceId);
            new RemoteBindDao().delRemoteBindByBindDeviceId(mDeviceId);
        }
    }

    /**
     * 删除wifi设备时处理 被删除与被绑定的关系
     *
     * @param uid
     */
    private void delRemoteBindByUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            MyLogger.wlog().i("删除wifi设备,同时删除对应的遥控器绑定 ； delete device uid = " + uid);
            // Every device stored under the uid has its remote binds removed by bind device id. An
            // empty or null list does nothing.
            List<Device> deviceList = DeviceDao.getInstance().getAllDevices(uid);
            if (CollectionUtils.isNotEmpty(deviceList)) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                for (Device device : deviceList) {
                    remoteBindDao.delRemoteBindByBindDeviceId(device.getDeviceId());
                }
            }
        }
    }

}
