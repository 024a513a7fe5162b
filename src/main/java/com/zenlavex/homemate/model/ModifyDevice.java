/*
 * Sends a device-modify command to the gateway. When the reply reports success, it copies the
 * requested changes onto the locally stored device and passes the device's room on to related
 * devices. modify keeps the requested values in fields, builds the command and starts the async
 * request. The reply later arrives on the main thread as a ModifyDeviceEvent, and
 * onEventMainThread reads those same fields, so one instance carries one modify call at a time.
 * onAsyncException posts a ModifyDeviceEvent with the error code, so failures go through the same
 * handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改设备信息
 */
public class ModifyDevice extends BaseRequest {
    private Context mContext;
    /**
     * Requested values from the last modify call; the reply handler compares each one with the
     * stored device to decide what to overwrite.
     */
    private String deviceName;
    private int deviceType;
    private String irDeviceId;
    private String deviceId;
    private String roomId;
    private int isPreSet;

    public ModifyDevice(Context context) {
        mContext = context;
    }

    /**
     * 修改设备信息
     *
     * @param uid        网关uid
     * @param userName   用户名
     * @param deviceName 设备名称
     * @param deviceType 设备类型
     * @param roomId     房间id
     * @param irDeviceId 被控端（红外转发）
     * @param deviceId   设备id
     * @param extAddr    扩展地址
     */
    public void modify(String uid, String userName, String deviceName, int deviceType, String roomId, String irDeviceId,
                       String deviceId, String extAddr) {
        // Passes -1 as the preset flag, which the reply handler reads as no preset change; only in
        // that case is irDeviceId applied locally.
        modify(uid, userName, deviceName, deviceType, roomId, irDeviceId, deviceId, extAddr, -1);
    }

    private void modify(String uid, String userName, String deviceName,
                        int deviceType, String roomId, String irDeviceId, String deviceId, String extAddr, int isPreSet) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.irDeviceId = irDeviceId;
        this.deviceId = deviceId;
        this.roomId = roomId;
        this.isPreSet = isPreSet;
        Command command = CmdManager.modifyDeviceCmd(mContext, uid, userName, deviceId, deviceName, deviceType, roomId, irDeviceId, extAddr, isPreSet);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyDeviceEvent event) {
        long reSerial = event.getSerial();
        String uid = event.getUid();
        // Events whose serial fails needProcess are not handled; they fall through to the error
        // log below.
        if (needProcess(reSerial)) {
            unregisterEvent(this);
            // When isUpdateData reports true for this serial and result, the handler stops here,
            // with no local write and no callbacks.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    DeviceDao deviceDao = DeviceDao.getInstance();
                    // If the device is not in the local database, nothing is written, but the
                    // result callbacks below still run.
                    Device device = deviceDao.getDevice(deviceId);
                    if (device != null) {
                        // Local copy of the type before any change; the ALLONE/RF_HUB branch below
                        // tests this old type, while the other branches test the possibly updated
                        // one.
                        int deviceType = device.getDeviceType();
                        // An empty name leaves the stored name unchanged; modifyDevicePreset
                        // relies on this.
                        if (!deviceName.equals("")) {
                            if (!deviceName.equals(device.getDeviceName())) {
                                device.setDeviceName(deviceName);
                            }
                        }
                        // -1 means the type is left as stored.
                        if (this.deviceType != -1 && this.deviceType != device.getDeviceType()) {
                            device.setDeviceType(this.deviceType);
                        }
                        // A null room leaves the stored room as it is.
                        if (roomId != null && !roomId.equals(device.getRoomId())) {
                            device.setRoomId(roomId);
                        }
                        // irDeviceId is copied only when no preset flag was sent, so the empty
                        // irDeviceId from modifyDevicePreset never overwrites the stored one.
                        if (isPreSet == -1 && irDeviceId != null && !irDeviceId.equals(device.getIrDeviceId())) {
                            device.setIrDeviceId(irDeviceId);
                        }

                        // Each branch saves the device first and then gives its related devices
                        // the device's room. For example, moving an IR repeater into a new room
                        // moves every device found with the same uid and extension address.
                        if ((device.getDeviceType() == DeviceType.IR_REPEATER || device.getAppDeviceId() == 10)) {//红外太阳和红外子设备同步修改房间
                            deviceDao.updateDevice(device);
                            List<Device> irSunDeviceList = deviceDao.getIRSunDeviceByExtAddr(device.getUid(), device.getExtAddr());
                            for (Device irSunDevice : irSunDeviceList) {
                                irSunDevice.setRoomId(device.getRoomId());
                                deviceDao.updateDevice(irSunDevice);
                            }
                        } else if (deviceType == DeviceType.ALLONE ||
                                deviceType == DeviceType.RF_HUB) {//把该设备下的子设备也同时修改房间
                            deviceDao.updateDevice(device);
                            List<Device> deviceList = deviceDao.getAlloneOrRfChildDeviceByUid(device.getUid(), deviceType);
                            for (Device subDevice : deviceList) {
                                // Sub-devices matched by isRFSonExcludeRemote keep their own room.
                                if (ProductManager.isRFSonExcludeRemote(subDevice)) {
                                    continue;
                                }
                                subDevice.setRoomId(device.getRoomId());
                                deviceDao.updateDevice(subDevice);
                            }
                        } else if (DeviceUtil.isLinkedDevice(device.getDeviceType()) || ProductManager.isSkyRGBW(device) || DeviceUtil.isDistributionBox(device)) {
                            deviceDao.updateDevice(device);
                            List<Device> sensorDevices = deviceDao.getDevicesByExtAddr(device.getUid(), device.getExtAddr());
                            for (Device allOneDevice : sensorDevices) {
                                allOneDevice.setRoomId(device.getRoomId());
                                deviceDao.updateDevice(allOneDevice);
                            }
                        } else {
                            deviceDao.updateDevice(device);
                        }
                        // Posted only when a local device was found, after all writes.
                        ViewEvent.postViewEvent("device");   //刷新设备列表
                    }
                }
                // Runs for success and failure alike, once the event has passed the checks above.
                onModifyDeviceResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty hook for subclasses, called on the main thread with the gateway uid taken from the
     * reply event.
     */
    public void onModifyDeviceResult(String uid, long serial, int result) {
    }

    /**
     * Turns an async failure into a ModifyDeviceEvent that carries the error code as its result,
     * so the main-thread handler unregisters and reports it the same way.
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new ModifyDeviceEvent(Cmd.VIHOME_CMD_MDEVICE,
                serial, errorCode, uid, ""));
    }

    /**
     * 修改设备的预设标识
     *
     * @param uid      网关uid
     * @param userName 用户名
     * @param deviceId 设备id
     * @param isPreset 预设标识
     */
    public static void modifyDevicePreset(String uid, String userName, String deviceId, int isPreset) {
        // Anonymous subclass that only logs the result.
        ModifyDevice modifyDevice = new ModifyDevice(ViHomeApplication.getContext()) {
            @Override
            public void onModifyDeviceResult(String uid, long serial, int result) {
                super.onModifyDeviceResult(uid, serial, result);
                MyLogger.hlog().d("the modify result is:" + uid + "," + result);
            }
        };
        // An empty name, -1 type, null room and the non -1 preset flag each tell the reply handler
        // to leave that field alone, so on success no stored field is changed.
        modifyDevice.modify(uid, userName, "", -1, null, "", deviceId, "", isPreset);
    }
}
