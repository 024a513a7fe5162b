/*
 * Keeps one shared receiver for OO report events: each event is acknowledged to its sender and
 * then handed to every registered device listener. getInstance creates the instance lazily, and
 * the constructor registers it on the event bus. Registering a listener registers the instance on
 * the bus again, and unregister takes it off. Two listener sets are kept, one for each listener
 * interface, and both are guarded by the instance monitor.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * OO主动上报.
 */
public class OOReport extends BaseAppToGatewayOrServer {
    private static OOReport sOOReport;
    private Set<OOReportListener> mListeners = new HashSet<OOReportListener>();
    private Set<OnDeviceOOReportListener> mDeviceOOReportListeners = new HashSet<OnDeviceOOReportListener>();

    private OOReport(Context context) {
        // Throws only when neither the argument nor the inherited mContext supplies a context; a
        // non-null argument always replaces the held one.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call getInstance(Context context) first.");
        } else if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    /**
     * 获取OORecord对象
     *
     * @param context
     * @return
     */
    public static OOReport getInstance(Context context) {
        return OOReport.getObj(context);
    }

    /**
     * getInstance ignores its argument once the instance exists, so this is the way to change the
     * context the instance holds.
     */
    public void ressetContext(Context context) {
        mContext = context;
    }

    private static OOReport getObj(Context context) {
        // The first check runs without a lock so calls after creation do not synchronize;
        // initOOReport checks again under the class lock, so two racing callers still create only
        // one instance.
        if (sOOReport == null) {
            initOOReport(context);
        }
        return sOOReport;
    }

    private static synchronized void initOOReport(Context context) {
        if (sOOReport == null) {
            sOOReport = new OOReport(context);
        }
    }

    /**
     * 注册接收主动上报接口
     *
     * @param oOReportListener
     */
    public void registerOOReport(OOReportListener oOReportListener) {
        if (oOReportListener != null) {
            synchronized (this) {
                mListeners.add(oOReportListener);
            }
            // Registering again lets delivery resume after unregister() once a listener is added.
            registerEvent(this);
        }
    }

    /**
     * 移除接收主动上报接口
     *
     * @param oOReportListener
     */
    public void removeOOReport(OOReportListener oOReportListener) {
        if (oOReportListener != null) {
            synchronized (this) {
                mListeners.remove(oOReportListener);
            }
        }
    }

    /**
     * 注册接收主动上报接口
     *
     * @param oOReportListener
     */
    public void registerOOReport(OnDeviceOOReportListener oOReportListener) {
        if (oOReportListener != null) {
            synchronized (this) {
                mDeviceOOReportListeners.add(oOReportListener);
            }
            registerEvent(this);
        }
    }

    /**
     * 移除接收主动上报接口
     *
     * @param oOReportListener
     */
    public void removeOOReport(OnDeviceOOReportListener oOReportListener) {
        if (oOReportListener != null) {
            synchronized (this) {
                mDeviceOOReportListeners.remove(oOReportListener);
            }
        }
    }

    public void unregister() {
        unregisterEvent(this);
    }


    public final void onEventMainThread(OOReportEvent oOReportEvent) {
        MyLogger.commLog().d("onEventMainThread()-event:" + oOReportEvent);
        long serial = oOReportEvent.getSerial();
        String uid = oOReportEvent.getUid();
        // Every event is acknowledged with code 53 and result 0 before any listener runs, even
        // when no listener is registered.
        returnResult(uid, 53, serial, 0);
        callBack(oOReportEvent);
    }


    /**
     * 回调主动上报接口
     *
     * @param oOReportEvent
     */
    private void callBack(OOReportEvent oOReportEvent) {
        synchronized (this) {
            // The loop runs over a copy, so a listener may add or remove listeners during its
            // callback without changing the set being walked; the monitor is reentrant for that
            // same thread.
            for (OnDeviceOOReportListener onDeviceOOReportListener : new HashSet<OnDeviceOOReportListener>(mDeviceOOReportListeners)) {
                if (onDeviceOOReportListener != null) {
                    onDeviceOOReportListener.onDeviceOOReport(oOReportEvent);
                }
            }
        }
    }

    /**
     * OO主动上报监听接口
     */
    public interface OnDeviceOOReportListener {
        /**
         * 主动上报回调方法
         *
         * @param oOReportEvent oo主动上报事件
         */
        void onDeviceOOReport(OOReportEvent oOReportEvent);
    }

    /**
     * OO主动上报监听接口
     */
    public interface OOReportListener {

        /**
         * 主动上报回调方法
         *
         * @param uid      用户id
         * @param deviceId 设备id
         * @param value    OO主动上报数据
         */
        void onOOReport(String uid, String deviceId, int value);
    }
}
