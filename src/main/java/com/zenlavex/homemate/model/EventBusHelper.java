/*
 * Keeps one shared instance that forwards posted objects to the default EventBus and fans
 * OOReportEvent deliveries out to a set of listeners. The instance registers itself on the bus
 * when a listener is added and it is not yet registered. It unregisters when the last listener is
 * removed, so reports are only received while someone listens.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.OOReportEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import de.greenrobot.event.EventBus;

/**
 * Posts events of a screen on the app's event bus, and tells registered screens of the online /
 * offline reports of devices ({@link OOReportEvent}).
 */
public class EventBusHelper {
    private static final EventBusHelper sInstance = new EventBusHelper();
    /**
     * A copy-on-write set drops duplicate listeners. The loop in onEventMainThread iterates a
     * snapshot, so a listener may add or remove listeners while a report is delivered.
     */
    private final Set<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Gets each online / offline report.
     */
    public interface Listener {
        void onOOReport(OOReportEvent event);
    }

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance(Context context) {
        return sInstance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public synchronized void addListener(Listener listener) {
        if (listener != null) {
            mListeners.add(listener);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    public synchronized void removeListener(Listener listener) {
        mListeners.remove(listener);
        // Unregisters only once the set is empty; removing a listener that was never added keeps
        // the registration for the others.
        if (mListeners.isEmpty() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void onEventMainThread(OOReportEvent event) {
        for (Listener listener : mListeners) {
            listener.onOOReport(event);
        }
    }
}
