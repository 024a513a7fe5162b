/*
 * One shared instance passes each PropertyReportEvent on to two listener sets, status listeners
 * and payload listeners. It registers itself on the default EventBus when a listener is added and
 * unregisters once both sets are empty, so it receives events only while something listens. The
 * copy-on-write sets let listeners be added or removed during delivery, because each loop walks a
 * snapshot. The alias methods and the Context overload of getInstance all reach the same instance
 * and sets.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.DevicePayloadListener;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.event.listener.DeviceStatusListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import de.greenrobot.event.EventBus;

/**
 * Tells the screens of each device status the server or gateway reports (cmd 42, handled into
 * the database by ProcessPayload and posted as a {@link PropertyReportEvent}); the stored status
 * of a device is read from {@link com.zenlavex.homemate.dao.DeviceStatusDao}.
 */
public class DeviceStatusManager {
    private static final DeviceStatusManager sInstance = new DeviceStatusManager();
    private final Set<DeviceStatusListener> mStatusListeners = new CopyOnWriteArraySet<>();
    private final Set<DevicePayloadListener> mPayloadListeners = new CopyOnWriteArraySet<>();

    private DeviceStatusManager() {
    }

    public static DeviceStatusManager getInstance() {
        return sInstance;
    }

    /**
     * The context is ignored; this returns the same instance as getInstance().
     */
    public static DeviceStatusManager getInstance(Context context) {
        return sInstance;
    }

    public void addListener(DeviceStatusListener listener) {
        // Null is ignored, and adding the same listener twice keeps one entry because the set
        // holds each only once.
        if (listener != null) {
            mStatusListeners.add(listener);
            registerEvent();
        }
    }

    public void addListener(DevicePayloadListener listener) {
        if (listener != null) {
            mPayloadListeners.add(listener);
            registerEvent();
        }
    }

    /**
     * Removing an unknown or null listener changes nothing, but the unregister check still runs.
     */
    public void removeListener(DeviceStatusListener listener) {
        mStatusListeners.remove(listener);
        unregisterEventIfIdle();
    }

    public void removeListener(DevicePayloadListener listener) {
        mPayloadListeners.remove(listener);
        unregisterEventIfIdle();
    }

    public void registerListener(DeviceStatusListener listener) {
        addListener(listener);
    }

    public void unregisterListener(DeviceStatusListener listener) {
        removeListener(listener);
    }

    public void register(DeviceStatusListener listener) {
        addListener(listener);
    }

    public void unregister(DeviceStatusListener listener) {
        removeListener(listener);
    }

    /**
     * Synchronized together with unregisterEventIfIdle, so a check and the register or unregister
     * that follows it are not interleaved between threads.
     */
    private synchronized void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private synchronized void unregisterEventIfIdle() {
        // Unregisters only when both sets are empty; a listener added after this check registers
        // again through registerEvent.
        if (mStatusListeners.isEmpty() && mPayloadListeners.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A property report: each listener gets the device, its new status and the payload.
     */
    public final void onEventMainThread(PropertyReportEvent event) {
        for (DeviceStatusListener listener : mStatusListeners) {
            listener.onDeviceStatusChanged(event.getDevice(), event.getDeviceStatus(), event.getPayloadData());
            // A listener that is also the api subtype gets two more callbacks with the same
            // arguments, after onDeviceStatusChanged.
            if (listener instanceof com.zenlavex.homemate.api.listener.DeviceStatusListener) {
                com.zenlavex.homemate.api.listener.DeviceStatusListener l =
                        (com.zenlavex.homemate.api.listener.DeviceStatusListener) listener;
                l.onDeviceStatusUpdated(event.getDevice(), event.getDeviceStatus(), event.getPayloadData());
                l.onPropertyReport(event.getDevice(), event.getDeviceStatus(), event.getPayloadData());
            }
        }
        for (DevicePayloadListener listener : mPayloadListeners) {
            // Payload listeners get the report's raw fields; the three zeros are passed as given.
            listener.onDevicePayload(event.getUid(), event.getDeviceId(), event.getStatusType(), event.getValue1(),
                    event.getValue2(), event.getValue3(), event.getValue4(), 0, 0, 0,
                    event.getPayloadData());
        }
    }
}
