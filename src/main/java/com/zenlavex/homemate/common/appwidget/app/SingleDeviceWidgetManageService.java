/*
 * Keeps single-device widgets in step with app data by sending an explicit
 * action_single_device_update_ui broadcast to SingleDeviceWidgetProvider. onStartCommand and
 * WidgetUpdateEvent types 0 and 10 trigger that broadcast. ViewEvents that touch the device,
 * gateway or account tables become WidgetUpdateEvent(10), which this same registered service
 * receives and turns into a broadcast.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.ServiceInitializer;
import com.zenlavex.homemate.event.ViewEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @see SingleDeviceWidgetProvider
 */
public class SingleDeviceWidgetManageService extends Service {

    private static final int UPDATE_WHAT = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_WHAT) {
                sendUpdateBroadcast(SingleDeviceWidgetManageService.this);
            }
        }
    };

    /**
     * Posted with zero delay, so the broadcast goes out on the handler's thread after the current
     * message finishes rather than inside the caller.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            sendUpdateBroadcast(SingleDeviceWidgetManageService.this);
        }
    };


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceInitializer.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.service().debug("onStartCommand");
        // The guard makes repeated starts register with EventBus only once; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every start, the first one included, sends one update broadcast.
        handler.postDelayed(updateRunnable, 0);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void onEventMainThread(WidgetUpdateEvent event) {
        WidgetHelper.prepare(ViHomeProApp.getInstance());
        if (event != null) {
            int type = event.getType();
            switch (type) {
                // Only types 0 and 10 lead to a broadcast; any other type is ignored here.
                case 0:
                case 10:
                    handler.postDelayed(updateRunnable, 0);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The intent carries no widget id extra, so the provider treats it as a request to redraw all
     * its widgets.
     */
    private void sendUpdateBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SingleDeviceWidgetProvider.class);
        intent.setAction("action_single_device_update_ui");
        context.sendBroadcast(intent);
    }

    public final void onEventMainThread(ViewEvent event) {
        AppLogger.service().debug("onEventMainThread()-event:" + event);
        WidgetHelper.prepare(ViHomeProApp.getInstance());
        int type = event.loadDataType;
        List<String> tableNames = event.tableNames;
        // A loadDataType of 0 or a null table list is skipped.
        if (type != 0 && tableNames != null && (tableNames.contains("device") || event.tableNames.contains("gateway") || event.tableNames.contains("account"))) {
            WidgetUpdateEvent widgetUpdateEvent = new WidgetUpdateEvent(10);
            EventBus.getDefault().post(widgetUpdateEvent);
            AppLogger.service().debug("onEventMainThread()- 需要刷新 event:" + event);
        }
    }
}
