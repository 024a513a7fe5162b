/*
 * Keeps one process-wide dispatcher that receives clothes-horse time report events and passes each
 * time record to every registered listener. getInstance builds the instance on first use with the
 * given context, and the constructor registers it for events a single time, so reports keep
 * arriving from then on. Listener changes and dispatch share the instance lock, and events whose
 * time record has an empty uid are dropped.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnClotheShorseTimeReportListener;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseTimeReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description 衣架时间上报
 */

public class ClotheShorseTimeReport extends BaseAppToGatewayOrServer {

    private static final String TAG = ClotheShorseTimeReport.class.getSimpleName();

    /**
     * Despite its name this holds the ClotheShorseTimeReport instance; it is set once and never
     * replaced, so later context arguments have no effect.
     */
    private static ClotheShorseTimeReport sClotheShorseStatusReport;
    private Set<OnClotheShorseTimeReportListener> mClotheShorseTimeReportListeners = new HashSet<>();

    public static ClotheShorseTimeReport getInstance(Context context) {
        return getObj(context);
    }

    /**
     * A cheap unlocked check first, then initClotheShorseTimeReport repeats it under the class
     * lock, so concurrent first calls still yield one instance.
     */
    private static ClotheShorseTimeReport getObj(Context context) {
        if (sClotheShorseStatusReport == null) {
            initClotheShorseTimeReport(context);
        }
        return sClotheShorseStatusReport;
    }

    /**
     * Throws only when neither the argument nor the inherited mContext is set; a non-null argument
     * overwrites mContext.
     */
    private ClotheShorseTimeReport(Context context) {
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context context) first.");
        }
        if (context != null) {
            this.mContext = context;
        }
        registerEvent(this);
    }

    private static synchronized void initClotheShorseTimeReport(Context context) {
        if (sClotheShorseStatusReport == null) {
            sClotheShorseStatusReport = new ClotheShorseTimeReport(context);
        }
    }

    /**
     * 注册衣架时间上报
     *
     * @param clotheShorseTimeReportListener
     */
    public void registerClotheShorseTimeReport(OnClotheShorseTimeReportListener clotheShorseTimeReportListener) {
        MyLogger.commLog().d("registerClotheShorseTimeReport()-listener:" + clotheShorseTimeReportListener);
        // Adding a listener that is already present leaves the set unchanged, so each report
        // reaches it once; null is accepted here and skipped when dispatching.
        synchronized (this) {
            mClotheShorseTimeReportListeners.add(clotheShorseTimeReportListener);
        }
    }

    /**
     * 不接收衣架时间上报
     *
     * @param clotheShorseTimeReportListeners
     */
    public void unregisterClotheShorseTimeReport(OnClotheShorseTimeReportListener clotheShorseTimeReportListeners) {
        // Null is ignored, and an unknown listener leaves the set unchanged.
        if (clotheShorseTimeReportListeners != null) {
            synchronized (this) {
                mClotheShorseTimeReportListeners.remove(clotheShorseTimeReportListeners);
            }
        }
    }

    /**
     * 将衣架时间上报分发给已注册的监听
     *
     * @param event
     */
    public final void onEventMainThread(ClotheShorseTimeReportEvent event) {
        String uid = event.getClotheShorseTime().getUid();

        // A time record with an empty uid is not passed to any listener.
        if (!StringUtil.isEmpty(uid)) {
            // Listeners run under this lock over a copy of the set, so registering or
            // unregistering from inside a callback does not disturb the iteration.
            synchronized (this) {
                MyLogger.commLog().d("onEventMainThread()-mClotheShorseTimeReportListeners:" + mClotheShorseTimeReportListeners);
                for (OnClotheShorseTimeReportListener clotheShorseTimeReportListener : new HashSet<>(mClotheShorseTimeReportListeners)) {
                    if (clotheShorseTimeReportListener != null) {
                        clotheShorseTimeReportListener.onClotheShorseTimeReport(event.getClotheShorseTime());
                    }
                }
            }
        }
    }

}
