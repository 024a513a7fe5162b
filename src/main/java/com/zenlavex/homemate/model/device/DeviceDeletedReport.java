/*
 * Holds one shared instance that collects listeners for device-deleted reports and forwards each
 * report to all of them on the main thread. Adding a listener also registers the instance for
 * events, and stopAcceptDeviceDeletedReport both unregisters it and drops every listener. Each
 * incoming DeviceDeletedReportEvent is first answered with returnResult, then passed to the
 * listeners with its uid and device id.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 设备被删除上报管理类
 */
public class DeviceDeletedReport extends BaseAppToGatewayOrServer {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DeviceDeletedReport ourInstance = new DeviceDeletedReport();
    /**
     * A concurrent set ignores a listener added twice and lets callbacks iterate while other
     * threads add or remove.
     */
    private ConcurrentHashSet<OnDeviceDeletedListener> mOnDeviceDeletedListeners = new ConcurrentHashSet<>();

    private DeviceDeletedReport() {
    }

    public static DeviceDeletedReport getInstance() {
        return ourInstance;
    }

    /**
     * 登记设备被删除上报监听
     *
     * @param listener 设备被删除上报监听
     */
    public void addDeviceDeletedListener(OnDeviceDeletedListener listener) {
        // Registers on every call, including when the listener is null, so any add call starts
        // event delivery.
        registerEvent(this);
        if (listener != null) {
            mOnDeviceDeletedListeners.add(listener);
        }
    }

    /**
     * 取消 设备被删除上报监听
     *
     * @param listener 设备被删除上报监听
     */
    public void removeDeviceDeletedListener(OnDeviceDeletedListener listener) {
        if (listener != null) {
            mOnDeviceDeletedListeners.remove(listener);
        }
    }

    public void stopAcceptDeviceDeletedReport() {
        // After this, a new addDeviceDeletedListener call is needed to receive reports again.
        unregisterEvent(this);
        mOnDeviceDeletedListeners.clear();
    }

    private void callback(String uid, String deviceId) {
        if (mOnDeviceDeletedListeners != null && !mOnDeviceDeletedListeners.isEmpty()) {
            for (OnDeviceDeletedListener listener : mOnDeviceDeletedListeners) {
                if (listener != null) {
                    listener.onDeviceDeleted(uid, deviceId);
                }
            }
        }
    }

    public final void onEventMainThread(DeviceDeletedReportEvent event) {
        // The reply uses the event's uid and serial with a result of zero and is sent before any
        // listener runs.
        returnResult(event.getUid(), 162, event.getSerial(), 0);
        callback(event.getUid(), event.getDeviceId());
    }
}
