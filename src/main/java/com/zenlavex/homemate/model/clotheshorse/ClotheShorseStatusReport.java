/*
 * Keeps one process-wide dispatcher that receives clothes-horse status report events and hands
 * each status to every registered listener. getInstance creates the instance lazily with the
 * caller's context, and the constructor registers it for events once, so it keeps receiving
 * reports from then on. Listeners are added and removed under the instance lock, and dispatch
 * drops events whose status has an empty uid.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description 衣架状态上报
 */

public class ClotheShorseStatusReport extends BaseAppToGatewayOrServer {

    private static final String TAG = ClotheShorseStatusReport.class.getSimpleName();

    /**
     * Created once by initClotheShorseStatusReport and never replaced, so the context passed to
     * later getInstance calls is ignored.
     */
    private static ClotheShorseStatusReport sClotheShorseStatusReport;
    private Set<OnClotheShorseStatusReportListener> mClotheShorseStatusReportListeners = new HashSet<>();

    public static ClotheShorseStatusReport getInstance(Context context) {
        return getObj(context);
    }

    private static ClotheShorseStatusReport getObj(Context context) {
        // The unlocked null check avoids taking the class lock on every call;
        // initClotheShorseStatusReport checks again under the lock, so two first callers cannot
        // create two instances.
        if (sClotheShorseStatusReport == null) {
            initClotheShorseStatusReport(context);
        }
        return sClotheShorseStatusReport;
    }

    private ClotheShorseStatusReport(Context context) {
        // Construction fails only when both the argument and the inherited mContext are null; a
        // non-null argument replaces mContext.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context context) first.");
        }
        if (context != null) {
            this.mContext = context;
        }
        registerEvent(this);
    }

    private static synchronized void initClotheShorseStatusReport(Context context) {
        if (sClotheShorseStatusReport == null) {
            sClotheShorseStatusReport = new ClotheShorseStatusReport(context);
        }
    }

    /**
     * 注册衣架状态上报
     *
     * @param clotheShorseStatusReportListener
     */
    public void registerClotheShorseStatusReport(OnClotheShorseStatusReportListener clotheShorseStatusReportListener) {
        MyLogger.commLog().d("registerClotheShorseStatusReport()-listener:" + clotheShorseStatusReportListener);
        synchronized (this) {
            // The set ignores a listener that is already registered, so registering twice still
            // delivers each report once; a null listener may be stored but is skipped at dispatch.
            mClotheShorseStatusReportListeners.add(clotheShorseStatusReportListener);
        }
    }

    /**
     * 不接收衣架状态上报
     *
     * @param clotheShorseStatusReportListeners
     */
    public void unregisterClotheShorseStatusReport(OnClotheShorseStatusReportListener clotheShorseStatusReportListeners) {
        // A null argument is ignored, and removing a listener that was never registered changes
        // nothing.
        if (clotheShorseStatusReportListeners != null) {
            synchronized (this) {
                mClotheShorseStatusReportListeners.remove(clotheShorseStatusReportListeners);
            }
        }
    }

    /**
     * 将衣架状态上报分发给已注册的监听
     *
     * @param event
     */
    public final void onEventMainThread(ClotheShorseStatusReportEvent event) {
        String uid = event.getClotheShorseStatus().getUid();

        // Reports whose status carries an empty uid never reach any listener.
        if (!StringUtil.isEmpty(uid)) {
            // Listeners run under this lock over a copy of the set. The lock is reentrant, so a
            // listener may register or unregister inside its callback without disturbing the
            // iteration.
            synchronized (this) {
                MyLogger.commLog().d("onEventMainThread()-mClotheShorseStatusReportListeners:" + mClotheShorseStatusReportListeners);
                for (OnClotheShorseStatusReportListener clotheShorseStatusReportListener : new HashSet<>(mClotheShorseStatusReportListeners)) {
                    if (clotheShorseStatusReportListener != null) {
                        clotheShorseStatusReportListener.onClotheShorseStatusReport(event.getClotheShorseStatus());
                    }
                }
            }
        }
    }

}
