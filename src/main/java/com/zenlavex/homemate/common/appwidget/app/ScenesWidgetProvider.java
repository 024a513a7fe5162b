/*
 * Draws every scene widget instance and handles its clicks. Each instance gets a grid backed by
 * SceneWidgetManageService, a login or logout panel chosen by the login state, and broadcast
 * PendingIntents that return to this provider. onReceive first starts the service if it is not
 * running. It then turns a grid click into a type-1 event carrying the clicked position. The
 * service's update action redraws all widgets and refreshes the grid data, and the remaining
 * actions open the app or post WidgetUpdateEvent(8).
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

public class ScenesWidgetProvider extends AppWidgetProvider {

    /**
     * 更新 Widget 视图
     *
     * @param context          上下文对象
     * @param appWidgetManager Widget 管理者
     * @param appWidgetId      Widget Id
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        AppLogger.widgetLog().debug((Object)("pushUpdate appWidgetId = " + appWidgetId));
        WidgetUtil.init(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_scenes);
        // This intent binds the grid's remote adapter to the service and carries the widget id as
        // an extra.
        Intent intent = new Intent(context, SceneWidgetManageService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Only the logged-out branch binds the login button, because the login button's panel is
        // hidden otherwise.
        if (LoginChecker.getInstance(context).isLoggedIn()) {//已经登陆
            views.setViewVisibility(R.id.ll_appwidget_login, View.VISIBLE);
            views.setViewVisibility(R.id.ll_appwidget_logout, View.GONE);
        } else {
            views.setViewVisibility(R.id.ll_appwidget_login, View.GONE);
            views.setViewVisibility(R.id.ll_appwidget_logout, View.VISIBLE);
            bindClickIntent(context, views, R.id.btn_login, "action_open_app");
        }

        views.setRemoteAdapter(R.id.gv_widget_scenes, intent);
        // The empty view appears whenever the adapter reports no items, with the empty-scene tip
        // set just below.
        views.setEmptyView(R.id.gv_widget_scenes, R.id.emptyview);
        views.setTextViewText(R.id.tv_empty_view_tip, context.getResources().getString(R.string.widget_empty_scene_tips));
        views.setTextViewText(R.id.tv_widget_title, context.getResources().getString(R.string.scene));//设置title
        views.setTextViewText(R.id.tv_logout_tips, context.getResources().getString(R.string.widget_logout_tips));//设置退出提示文字
        views.setTextViewText(R.id.btn_login, context.getResources().getString(R.string.login_now));//设置btn 提示文字

        // GridView 的 Item 点击启动的 Intent
        Intent itemIntent = new Intent(context, ScenesWidgetProvider.class);
        itemIntent.setAction("action_scene_grid_item_click");
        // The intent's data is set to its own URI form, built before any per-item extras exist.
        // onReceive reads the position extra from the clicked item, defaulting to -1.
        itemIntent.setData(Uri.parse(itemIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // With request code 0 and FLAG_UPDATE_CURRENT, every instance shares this one template
        // PendingIntent, which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.gv_widget_scenes, pendingIntent);
        //下拉刷新
        bindClickIntent(context, views, R.id.btn_refresh, "action_button_refresh");
        bindClickIntent(context, views, R.id.btn_set, "action_open_app");
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    /**
     * Every button uses request code 0 and differs only by action, so each action maps to one
     * shared PendingIntent.
     */
    private void bindClickIntent(Context context, RemoteViews rv, int viewId, String action) {
        Intent btnIntent = new Intent(context, ScenesWidgetProvider.class);
        btnIntent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(viewId, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int number[]) {
        AppLogger.widgetLog().debug((Object)"onUpdate");
        for (int appWidgetId : number) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
        //判断 Scene 管理 Service 是否在运行，如果没有运行则重启之
        if (!AppTool.isServiceRunning(context, SceneWidgetManageService.class.getName())) {
            ServiceHelper.startService(context, new Intent(context, SceneWidgetManageService.class));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        AppLogger.widgetLog().debug((Object)("onReceive action" + action));
        //判断 Scene 管理 Service 是否在运行，如果没有运行则重启之
        if (!AppTool.isServiceRunning(context, SceneWidgetManageService.class.getName())) {
            ServiceHelper.startService(context, new Intent(context, SceneWidgetManageService.class));
        }
        if ("action_scene_grid_item_click".equals(action)) {
            try {
                // If the position extra is missing, -1 is passed on unchanged as the event
                // position.
                int position = intent.getIntExtra("position", -1);
                WidgetHelper.postEvent(context, position, 1);

            } catch (NumberFormatException e) {
                AppLogger.sceneLog().info(e);
            }
        } else if ("action_scene_update_ui".equals(action)) {
            // Rebuilding the RemoteViews does not reload the grid's rows.
            // notifyAppWidgetViewDataChanged makes the host ask the service's factory for the data
            // again.
            updateAllWidgets(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                    getAppWidgetIds(new ComponentName(context, ScenesWidgetProvider.class)), R.id.gv_widget_scenes);
        } else if ("action_open_app".equals(action)) {
            // Both the login button and the settings button send this action.
            WidgetHelper.openApp(context, 1);
        } else if ("action_button_refresh".equals(action)) {
            //刷新
            EventBus.getDefault().post(new WidgetUpdateEvent(8));
        }

    }

    // 更新所有的widget
    private void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The ids are looked up for this provider's component, so every placed instance is
        // redrawn.
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, ScenesWidgetProvider.class));
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
    }
}
