/*
 * Keeps one process-wide registry of listeners for reports the device pushes unprompted, and
 * routes each report to the listeners of its kind. The single instance subscribes itself to the
 * EventBus when created. Each BlePropertyEvent delivered on the main thread is first acknowledged
 * to the device when the event requires it. Its JSON payload is then parsed into the report class
 * matching its command and handed to one of four listener sets. Listeners are sorted into those
 * sets by interface type when registered and keep receiving reports until unregistered.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.core.BleCmd;
import com.zenlavex.homemate.ble.listener.OnAddFingerReportListener;
import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.listener.OnScanSsidReportListener;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.bo.lock.BlePropertyEvent;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 固件告知腹肌上报数据的类
 */
public class BlePropertyReport {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static BlePropertyReport sBlePropertyReport;
    /**
     * One set per report kind; add, remove and dispatch all run while holding this instance's
     * lock.
     */
    private Set<OnAddFingerReportListener> mOnAddFingerReportListeners = new HashSet<>();
    private Set<OnScanSsidReportListener> mOnScanSsidReportListeners = new HashSet<>();
    private Set<OnSetSsidReportListener> mOnSetSsidReportListeners = new HashSet<>();
    private Set<OnPropertyReportListener> mOnPropertyReportListeners = new HashSet<>();


    /**
     * Registering lets the EventBus call onEventMainThread for each posted BlePropertyEvent; the
     * isRegistered check avoids the error EventBus raises on registering the same subscriber
     * twice.
     */
    private BlePropertyReport() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取唯一实例。
     *
     * @return 唯一实例。
     */
    public static BlePropertyReport getInstance() {
        return getObj();
    }

    private static BlePropertyReport getObj() {
        if (sBlePropertyReport == null) {
            initPropertyReport();
        }
        return sBlePropertyReport;
    }

    /**
     * 初始化实例。
     */
    private synchronized static void initPropertyReport() {
        // Checked again under the class lock so that two threads passing the null test in getObj
        // together still create only one instance.
        if (sBlePropertyReport == null) {
            sBlePropertyReport = new BlePropertyReport();
        }
    }

    /**
     * 注册数据上报接口，存在一个有效期，在请求数据时，会有暂时性的注册
     *
     * @param propertyReportListener
     */
    public void registerPropertyReport(OnPropertyReportListener<? extends PropertyReport> propertyReportListener) {
        MyLogger.hlog().i("registerPropertyReport()-listener:" + propertyReportListener);
        if (propertyReportListener == null) {
            return;
        }
        // A listener implementing several of these interfaces goes only into the first matching
        // set, checked in add-finger, scan-Wifi, set-Wifi order.
        synchronized (this) {
            //处理种类的解析结果,也可以是通过枚举类型区分，这里只是归类添加
            if (propertyReportListener instanceof OnAddFingerReportListener
                    && !mOnAddFingerReportListeners.contains(propertyReportListener)) {//添加指纹
                mOnAddFingerReportListeners.add(((OnAddFingerReportListener) propertyReportListener));
            } else if (propertyReportListener instanceof OnScanSsidReportListener
                    && !mOnScanSsidReportListeners.contains(propertyReportListener)) {//扫描Wifi
                mOnScanSsidReportListeners.add(((OnScanSsidReportListener) propertyReportListener));
            } else if (propertyReportListener instanceof OnSetSsidReportListener
                    && !mOnSetSsidReportListeners.contains(propertyReportListener)) {//配网
                mOnSetSsidReportListeners.add(((OnSetSsidReportListener) propertyReportListener));
            } else if (!mOnPropertyReportListeners.contains(propertyReportListener)) {//其他
                // A listener implementing none of the three specific interfaces, such as
                // BleOTAUploadRequest, lands here and receives delete-finger and OTA upload
                // reports.
                mOnPropertyReportListeners.add(propertyReportListener);
            }
        }
    }

    /**
     * 注销
     *
     * @param propertyReportListener
     */
    public void unregisterPropertyReport(OnPropertyReportListener<? extends PropertyReport> propertyReportListener) {
        MyLogger.hlog().i("unregisterPropertyReport()-listener:" + propertyReportListener);
        if (propertyReportListener == null) {
            return;
        }
        synchronized (this) {
            // Picks the set by the same interface order used at registration.
            if (propertyReportListener instanceof OnAddFingerReportListener) {
                mOnAddFingerReportListeners.remove(propertyReportListener);
            } else if (propertyReportListener instanceof OnScanSsidReportListener) {
                mOnScanSsidReportListeners.remove(propertyReportListener);
            } else if (propertyReportListener instanceof OnSetSsidReportListener) {
                mOnSetSsidReportListeners.remove(propertyReportListener);
            } else {
                mOnPropertyReportListeners.remove(propertyReportListener);
            }
        }
    }

    /**
     * 主动上报的请求处理，固件告知上报数据,
     * 需要时先向蓝牙模块应答，再按cmd分发给对应的监听
     *
     * @param event
     */
    public final void onEventMainThread(BlePropertyEvent event) {
        if (event == null) {
            MyLogger.hlog().e("the event is null");
        } else {
            final String payloadJson = event.getPayloadJson();
            MyLogger.hlog().i("收到主动上报请求，发送收到信息给蓝牙:" + event.getAckRequire());
            // The acknowledgement echoes the event's cmd and serial and goes out through a
            // separate BlePropertyReportRequest that is not kept.
            if (event.getAckRequire() == 1) {//需要应答
                BlePropertyReportRequest propertyReportRequest = new BlePropertyReportRequest();
                propertyReportRequest.request(event.getCmd(), event.getSerial());
            }
            PropertyReport propertyReport;
            // Commands not listed are acknowledged but reach no listener; delete-finger and OTA
            // upload reports share the plain PropertyReport shape and the general set.
            switch (event.getCmd()) {
                case BleCmd.CMD_ADD_FINGER_REPORT:
                    propertyReport = Json.get().toObject(payloadJson, AddFingerReport.class);
                    onPropertyReport(mOnAddFingerReportListeners, propertyReport);
                    break;
                case BleCmd.CMD_SCAN_SSID_REPORT:
                    propertyReport = Json.get().toObject(payloadJson, ScanSsidReport.class);
                    onPropertyReport(mOnScanSsidReportListeners, propertyReport);
                    break;
                case BleCmd.CMD_SET_SSID_REPORT:
                    propertyReport = Json.get().toObject(payloadJson, SetSsidReport.class);
                    onPropertyReport(mOnSetSsidReportListeners, propertyReport);
                    break;
                case BleCmd.CMD_DELETE_FINGER_REPORT:
                case BleCmd.CMD_OTA_UPLOAD_REPORT:
                    //结构就是cmd+status
                    propertyReport = Json.get().toObject(payloadJson, PropertyReport.class);
                    onPropertyReport(mOnPropertyReportListeners, propertyReport);
                    break;
                default:
                    break;
            }
        }
    }

    private <K extends OnPropertyReportListener, V extends PropertyReport> void onPropertyReport(Set<K> listeners, V propertyReport) {
        if (!CollectionUtils.isEmpty(listeners)) {
            synchronized (this) {
                // Iterates a copy, so a listener that unregisters itself during its callback, as
                // BleOTAUploadRequest does, cannot disturb the loop; the lock is reentrant, so
                // that unregister call on the same thread does not block.
                for (K onPropertyReportListener : new HashSet<>(listeners)) {
                    if (onPropertyReportListener != null) {
                        onPropertyReportListener.onPropertyReport(propertyReport);
                    }
                }
            }
        }
    }




}
