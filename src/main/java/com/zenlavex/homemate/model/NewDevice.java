/*
 * Listens on the EventBus for newly found devices and cameras, acknowledges each report, stores
 * new camera info and passes the device or camera to one listener. acceptNewDevice registers and
 * resets the set of seen keys, and stopAcceptNewDevice unregisters and clears it. Each key is
 * extAddr and deviceId joined by an underscore. A camera whose key is already in the set is
 * neither stored nor reported again, while a device is reported each time it arrives. Event
 * handling is serialized on LOCK, and every access to the set holds the instance monitor.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 接收发现新设备的广播
 */
public class NewDevice extends BaseAppToGatewayOrServer {

    private static final String TAG = NewDevice.class.getSimpleName();
    /**
     * A string literal, so all instances serialize event handling on the same monitor.
     */
    private static final String LOCK = "NEWDEVICE_LOCK";
    private DeviceDao mDeviceDao;//设备表操作类
    private LinkageConditionDao mLinkageConditionDao;
    /**
     * 保证设备唯一性的集合。
     */
    private Set<String> mUniquenessDevices;
    private OnNewDeviceListener mOnNewDeviceListener;

    public NewDevice() {
        mDeviceDao = DeviceDao.getInstance();
        mLinkageConditionDao = LinkageConditionDao.getInstance();
        mUniquenessDevices = new HashSet<String>();
    }

    public void acceptNewDevice(Context context) {
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clearing on each start means a camera seen in an earlier session is accepted and stored
        // again.
        clearDevices();
    }

    public void stopAcceptNewDevice() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (this) {
            if (mUniquenessDevices != null) {
                mUniquenessDevices.clear();
            }
        }
    }

    /**
     * <branch>判断设备列表唯一性。</branch>
     * <branch>保存设备信息。</branch>
     * <branch>发送广播。</branch>
     * <branch>发送新设备为主线程事件。</branch>
     *
     * @param newDeviceEvent
     */
    public final void onEventMainThread(NewDeviceEvent newDeviceEvent) {
        synchronized (LOCK) {
            String uid = newDeviceEvent.getUid();
            // Events without a uid are dropped with no acknowledgement and no callback.
            if (StringUtil.isEmpty(uid)) return;
            String deviceKey = "";
            boolean isCamera = false;
            Device device = newDeviceEvent.getDevice();
            // A null device is treated as a camera event; when the camera info is also null, no
            // camera is stored, yet the listener still gets onNewCamera with null.
            if (device == null) {
                CameraInfo cameraInfo = newDeviceEvent.getCameraInfo();
                if (cameraInfo != null) {
                    // A camera key has an empty device part, so a camera uid "C1" gives the key
                    // "C1_".
                    deviceKey = getDeviceKey(cameraInfo.getCameraUid(), "");
                    // Only the camera branch returns early on a repeat; a device already in the
                    // set still gets the acknowledgement and the callback.
                    if (isExistDevice(deviceKey)) {//判断是否已经加过该摄像头
                        MyLogger.commLog().e("onEventMainThread()-This camera(" + deviceKey + ") has been join in.");
                        return;
                    }
                    CameraInfoDao cameraInfoDao = new CameraInfoDao();
                    cameraInfoDao.insertData(cameraInfo);
                }
                isCamera = true;
            } else {
                deviceKey = getDeviceKey(device.getExtAddr(), device.getDeviceId());
            }
            // Every event that gets this far is acknowledged to its uid before the listener runs,
            // using code 37 and result 0 as given.
            returnResult(uid, 37, newDeviceEvent.getSerial(), 0);
            if (!isExistDevice(deviceKey)) {
                addDevice(deviceKey);//将最新发现的设备添加到集合才
            }
            if (isCamera) {
                callBackCamera(newDeviceEvent.getCameraInfo());
            } else {
                // A device with no deviceId is logged instead of reported, but its key has already
                // been added to the set.
                if (device != null && !TextUtils.isEmpty(device.getDeviceId())) {
                    callBack(device);
                    MyLogger.commLog().i("callBack-device" + device);
                } else {
                    MyLogger.kLog().w("device is error.");
                }
            }
        }
    }


    /**
     * 当前集合是否存在
     *
     * @param deviceKey
     * @return
     */
    private boolean isExistDevice(String deviceKey) {
        synchronized (this) {
            return mUniquenessDevices.contains(deviceKey);
        }
    }

    /**
     * 添加设备到集合中
     *
     * @param deviceKey
     */
    private void addDevice(String deviceKey) {
        synchronized (this) {
            mUniquenessDevices.add(deviceKey);
        }
    }

    /**
     * 清空集合
     */
    private void clearDevices() {
        synchronized (this) {
            mUniquenessDevices.clear();
        }
    }

    /**
     * 获取设备唯一识别码
     *
     * @param extAddr
     * @param deviceId
     * @return
     */
    private String getDeviceKey(String extAddr, String deviceId) {
        // For example, extAddr "A1" and deviceId "d2" give "A1_d2"; a null part becomes the text
        // "null" through string concatenation.
        return extAddr + "_" + deviceId;
    }

    /**
     * 发现新设备
     *
     * @param device
     */
    private void callBack(Device device) {
        // The view event tagged "device" is posted even when no listener is set.
        ViewEvent.postViewEvent("device");
        if (mOnNewDeviceListener != null) {
            mOnNewDeviceListener.onNewDevice(device);
        }
    }

    /**
     * 发现新摄像头
     *
     * @param cameraInfo
     */
    private void callBackCamera(CameraInfo cameraInfo) {
        if (mOnNewDeviceListener != null) {
            mOnNewDeviceListener.onNewCamera(cameraInfo);
        }
    }

    public void setOnNewDeviceListener(OnNewDeviceListener newDeviceListener) {
        this.mOnNewDeviceListener = newDeviceListener;
    }

}
