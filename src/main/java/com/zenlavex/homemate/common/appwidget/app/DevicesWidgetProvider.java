/*
 * Draws each instance of the device widget and routes its button and grid taps. pushUpdate builds
 * the layout, shows the login or logout panel, binds the grid to DeviceWidgetManageService as its
 * remote adapter, and sets click intents that come back to this provider as broadcasts. onReceive
 * makes sure the service is running, then maps each action. A grid tap goes to
 * WidgetHelper.postEvent with type 2, a refresh posts type 7, and the service's
 * "action_device_update_ui" redraws every instance.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.util.WidgetUtil;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

public class DevicesWidgetProvider extends AppWidgetProvider {

    private void pushUpdate(Context context,
                            AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetUtil.prepare(context);
        AppLogger.widget().e("pushUpdate appWidgetId = " + appWidgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_devices);

        Intent intent = new Intent(context, DeviceWidgetManageService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        boolean isLogin = LoginChecker.getInstance(context).isLogin();
        if (isLogin) {
            AppLogger.widget().e("pushUpdate login");
            remoteViews.setViewVisibility(R.id.ll_appwidget_login, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_appwidget_logout, View.GONE);
        } else {
            AppLogger.widget().e("pushUpdate logout");
            remoteViews.setViewVisibility(R.id.ll_appwidget_login, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_appwidget_logout, View.VISIBLE);
            setButtonAction(context, remoteViews, R.id.btn_login, "action_open_app");
        }
        // The intent names the service, so the host fills the grid from its onGetViewFactory.
        // emptyview shows while the adapter has no items.
        remoteViews.setRemoteAdapter(R.id.gv_widget_devices, intent);
        remoteViews.setEmptyView(R.id.gv_widget_devices, R.id.emptyview);
        remoteViews.setTextViewText(R.id.tv_empty_view_tip, context.getResources().getString(R.string.widget_empty_device_tips));
        remoteViews.setTextViewText(R.id.tv_widget_title, context.getResources().getString(R.string.device));
        remoteViews.setTextViewText(R.id.tv_logout_tips, context.getResources().getString(R.string.widget_logout_tips));
        remoteViews.setTextViewText(R.id.btn_login, context.getResources().getString(R.string.login_now));

        Intent toastIntent = new Intent(context, DevicesWidgetProvider.class);
        toastIntent.setAction("action_device_grid_item_click");
        // Taps on grid items fire this template, completed by each item's fill-in intent.
        // onReceive reads the item index from the "position" extra.
        toastIntent.setData(Uri.parse(toastIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.gv_widget_devices, toastPendingIntent);
        setButtonAction(context, remoteViews, R.id.btn_refresh, "action_button_refresh");
        setButtonAction(context, remoteViews, R.id.btn_set, "action_open_app");
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // 通知小部件集合界面数据已经改变
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gv_widget_devices);
    }

    /**
     * 设置按钮事件
     */
    private void setButtonAction(Context context, RemoteViews remoteViews, int id, String action) {
        Intent intent = new Intent(context, DevicesWidgetProvider.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(id, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppLogger.widget().e("onUpdate");
        for (int i = 0; i < appWidgetIds.length; i++) {
            pushUpdate(context, appWidgetManager, appWidgetIds[i]);
        }
        if (!AppTool.isServiceRunning(context, DeviceWidgetManageService.class.getName())) {
            Intent startIntent = new Intent(context, DeviceWidgetManageService.class);
            ServiceHelper.startService(context, startIntent);
        }
    }


    /**
     * 更新所有小组件信息
     */
    private void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DevicesWidgetProvider.class));
        for (int appWidgetId : appWidgetIds) {
            pushUpdate(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        AppLogger.widget().info((Object) "被添加");
        super.onEnabled(context);
        // The reload event takes effect only if the service is registered on the EventBus at that
        // moment.
        EventBus.getDefault().post(new WidgetUpdateEvent(7));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppLogger.widget().info((Object) "被移除");
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call goes first so the base class still dispatches onUpdate, onEnabled and
        // onDeleted for system actions. Every broadcast, those included, also starts the service
        // if needed.
        super.onReceive(context, intent);
        String action = intent.getAction();
        AppLogger.widget().info((Object) ("onReceive " + action));
        if (!AppTool.isServiceRunning(context, DeviceWidgetManageService.class.getName())) {
            Intent startIntent = new Intent(context, DeviceWidgetManageService.class);
            ServiceHelper.startService(context, startIntent);
        }
        if ("action_device_grid_item_click".equals(action)) {
            // Stays -1 when the extra is missing, and the service ignores that position.
            int position = -1;
            try {
                position = intent.getIntExtra("position", -1);
                WidgetHelper.postEvent(context, position, 2);

            } catch (NumberFormatException e) {
                AppLogger.exception().warn(e);
            }
        } else if ("action_device_update_ui".equals(action)) {
            //view更新完成后发此通知
            updateAllWidgets(context);
        } else if ("action_open_app".equals(action)) {
            WidgetHelper.openApp(context, 0);
        } else if ("action_button_refresh".equals(action)) {
            EventBus.getDefault().post(new WidgetUpdateEvent(7));
        }

    }


}
