/*
 * Passes property reports received on the event bus to two sets of registered listeners. Old-style
 * listeners get the individual fields of each report; new-style listeners get the device, its
 * status and the payload. A single instance is created lazily and subscribes to events in its
 * constructor. The listener sets are guarded by the instance lock, and dispatch iterates over
 * copies, so a listener may register or unregister during its own callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 上报
 */
public class PropertyReport extends BaseAppToGatewayOrServer {

    /**
     * Created on the first getInstance call; the unlocked null check in getObj is backed by a
     * second check under the class lock in initPropertyReport.
     */
    private static PropertyReport sPropertyReport;
    /**
     * A HashSet ignores duplicate registrations, so a listener registered twice is still called
     * once per report.
     */
    private Set<OnPropertyReportListener> mPropertyReportListeners = new HashSet<>();
    private Set<OnNewPropertyReportListener> mNewPropertyReportListeners = new HashSet<>();

    public static PropertyReport getInstance(Context context) {
        return getObj(context);
    }

    private static PropertyReport getObj(Context context) {
        if (null == sPropertyReport) {
            initPropertyReport(context);
        }
        return sPropertyReport;
    }

    /**
     * Synchronized on the class so that two threads passing the first check still create one
     * instance. The context of the creating call is kept, and contexts passed later are ignored.
     */
    private static synchronized void initPropertyReport(Context context) {
        if (null == sPropertyReport) {
            sPropertyReport = new PropertyReport(context);
        }
    }

    private PropertyReport(Context context) {
        // A null context is accepted only when the inherited mContext is already non-null;
        // otherwise construction fails with NullPointerException.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        // Subscribes at creation, before any listener has been registered.
        registerEvent(this);
    }

    /**
     * 注册接收属性上报广播
     */
    public void registerPropertyReport(OnPropertyReportListener listener) {
        // Unlike the other register and unregister methods, this one has no null check, so null
        // can be stored; dispatch skips null entries.
        MyLogger.commLog().d("registerPropertyReport()-listener:" + listener);
        synchronized (this) {
            mPropertyReportListeners.add(listener);
        }
    }

    /**
     * 注销接收属性上报广播
     */
    public void unregisterPropertyReport(OnPropertyReportListener listener) {
        if (listener != null) {
            synchronized (this) {
                mPropertyReportListeners.remove(listener);
            }
        }
    }

    /**
     * 注册接收属性上报广播
     */
    public void registerNewPropertyReport(OnNewPropertyReportListener listener) {
        MyLogger.commLog().d("registerNewPropertyReport()-listener:" + listener);
        if (listener != null) {
            synchronized (this) {
                mNewPropertyReportListeners.add(listener);
            }
        }
    }

    /**
     * 注销接收属性上报广播
     */
    public void unregisterNewPropertyReport(OnNewPropertyReportListener listener) {
        if (listener != null) {
            synchronized (this) {
                mNewPropertyReportListeners.remove(listener);
            }
        }
    }

    /**
     * 接收属性上报
     */
    public final void onEventMainThread(PropertyReportEvent event) {
        String uid = event.getUid();
        // Reports without a uid are dropped before any listener is called.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        String deviceId = event.getDeviceId();
        // The lock is held for the whole dispatch, so register and unregister calls from other
        // threads wait until every listener has returned.
        synchronized (this) {
            // Iterating a copy lets a listener register or unregister inside its callback without
            // disturbing this loop; such changes take effect from the next report.
            Iterator<OnPropertyReportListener> iterator = new HashSet<>(mPropertyReportListeners).iterator();
            while (iterator.hasNext()) {
                OnPropertyReportListener listener = iterator.next();
                if (listener != null) {
                    listener.onPropertyReport(uid, deviceId, event.getDeviceType(),
                            event.getAppDeviceId(), event.getStatusType(), event.getValue1(),
                            event.getValue2(), event.getValue3(), event.getValue4(),
                            event.getAlarmType(), event.getPayloadData());
                }
            }
            // New-style listeners are called after all old-style ones for the same report.
            Iterator<OnNewPropertyReportListener> newIterator = new HashSet<>(mNewPropertyReportListeners).iterator();
            while (newIterator.hasNext()) {
                OnNewPropertyReportListener listener = newIterator.next();
                if (listener != null) {
                    listener.onNewPropertyReport(event.getDevice(), event.getDeviceStatus(),event.getPayloadData());
                }
            }
        }
    }
}
