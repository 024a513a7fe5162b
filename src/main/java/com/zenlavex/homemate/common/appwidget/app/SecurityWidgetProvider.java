/*
 * Draws a home-security widget with an at-home arm row, an outside arm row and a disarm row, and
 * turns taps on those rows into WidgetHelper calls. onUpdate and pushUpdateAll both lead to
 * pushUpdate, which builds a fresh RemoteViews for each widget from the login state,
 * SecurityMessageStore and the securityList field. That list is filled only when an
 * action_security_update_ui broadcast arrives, so the mode rows render only after such a broadcast
 * reaches this instance. Every entry point also starts SecurityWidgetManageService if it is
 * stopped, and onUpdate and the refresh button post a WidgetUpdateEvent on EventBus.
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

import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.SecurityMessageStore;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.util.AppNaviTabUtil;
import com.zenlavex.homemate.util.WidgetUtil;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SecurityWidgetProvider extends AppWidgetProvider {

    /**
     * Replaced by a new RemoteViews at the start of every pushUpdate call, so nothing from an
     * earlier render carries over.
     */
    RemoteViews remoteViews;

    /**
     * Entries are read by secType (0 for the at-home row, 1 for outside) and by isArm and
     * isOccurred; the field is assigned only from the "securityWidgetList" extra in onReceive, and
     * while it is null pushUpdate skips all per-mode rendering.
     */
    List<Security> securityList;

    /**
     * The view id goes into the URI's scheme-specific part, and onReceive parses it back. Because
     * the data differs per view, the three rows get distinct PendingIntents even though they all
     * use request code 0; for example, a tap on the outside row carries R.id.ll_arming_outside
     * after the scheme.
     */
    private PendingIntent createClickIntent(Context cxt, int id) {
        Intent intent = new Intent();
        intent.setClass(cxt, SecurityWidgetProvider.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);// 事件类别
        Uri uri = Uri.parse("harvic:" + id);
        intent.setData(uri);
        return PendingIntent.getBroadcast(cxt, 0, intent, 0);
    }

    /**
     * Logged out shows the login panel, and logged in with no security for the current family
     * shows the empty tip. Otherwise each list entry sets its row's icon, colour, animation
     * container and click target, and the at-home and outside pair decides the disarm icon and the
     * status text.
     */
    private void pushUpdate(Context cxt, AppWidgetManager appWidgetManager, int appWidgetId) {
        AppLogger.widget().debug("pushUpdate:");
        WidgetUtil.prepare(cxt);
        remoteViews = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_securitys);

        RemoteViews remoteViewsArmingAnticlockwise = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_security_arming_clockwise);
        RemoteViews remoteViewsDisarm = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_security_arming_anticlockwise);
        RemoteViews remoteViewArming = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_security_arming_center);
        RemoteViews remoteViewsArmingHome = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_security_arming_at_home);
        RemoteViews remoteViewsArmingLeave = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_security_arming_outside);
        remoteViews.setTextViewText(R.id.tv_empty_view_tip, cxt.getResources().getString(R.string.widget_empty_security_tips));
        remoteViews.setTextViewText(R.id.tv_logout_tips, cxt.getResources().getString(R.string.widget_logout_tips));
        remoteViews.setTextViewText(R.id.btn_login, cxt.getResources().getString(R.string.login_now));

        remoteViews.setTextViewText(R.id.tv_arming_outside, cxt.getResources().getString(R.string.outhome_security));
        remoteViews.setTextViewText(R.id.tv_arming_at_home, cxt.getResources().getString(R.string.inhome_security));
        remoteViews.setTextViewText(R.id.tv_disarm, cxt.getResources().getString(R.string.cancel_security));

        boolean hasSecuritys = false;
        if (LoginChecker.getInstance(cxt).isLogin()) {
            remoteViews.setViewVisibility(R.id.ll_appwidget_login, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_appwidget_logout, View.GONE);

            if (SecurityMessageStore.hasSecurity(FamilyManager.getCurrentFamilyId())) {//是否有安防
                remoteViews.setViewVisibility(R.id.ll_widget_security, View.VISIBLE);

                remoteViews.setViewVisibility(R.id.tv_empty_view_tip, View.GONE);
                if (securityList != null) {
                    Security armSecurity = null;
                    Security disArmSecurity = null;
                    // Entries with any secType other than 0 or 1 are ignored; if several entries
                    // share a type, the later one wins the colour and the arm/disarm pairing.
                    for (Security security : securityList) {
                        if (security.getSecType() == 0) {//home arm
                            remoteViews.setOnClickPendingIntent(R.id.ll_arming_at_home, createClickIntent(cxt, R.id.ll_arming_at_home));
                            // The at-home caption turns yellow only when isArm is 0; the alarm
                            // branch below overrides this with red.
                            remoteViews.setTextColor(R.id.tv_arming_at_home, security.getIsArm() == 0 ? cxt.getResources().getColor(R.color.yellow_line_color) : cxt.getResources().getColor(R.color.black));
                            disArmSecurity = security;
                            // An alarm takes precedence over the arm state: isOccurred 1 shows the
                            // alarm icon and red text whatever isArm is, and sets hasSecuritys for
                            // the status text.
                            if (security.getIsOccurred() == 1) {//alarm
                                hasSecuritys = true;
                                // Clearing before each addView keeps one child per container;
                                // ll_arming and ll_anticlockwise can be filled by both the at-home
                                // and the outside entry in one pass, and the clear stops the
                                // second from stacking on the first.
                                remoteViews.removeAllViews(R.id.ll_arming_at_home_anim);
                                remoteViews.addView(R.id.ll_arming_at_home_anim, remoteViewsArmingHome);
                                remoteViews.setImageViewResource(R.id.iv_arming_at_home, R.drawable.security_alarm);
                                remoteViews.setTextColor(R.id.tv_arming_at_home, cxt.getResources().getColor(R.color.red));
                            } else if (security.getIsArm() == 0) {//arming
                                remoteViews.removeAllViews(R.id.ll_arming_at_home_anim);
                                remoteViews.addView(R.id.ll_arming_at_home_anim, remoteViewArming);

                                remoteViews.removeAllViews(R.id.ll_arming);
                                remoteViews.addView(R.id.ll_arming, remoteViewsArmingAnticlockwise);

                                remoteViews.removeAllViews(R.id.ll_anticlockwise);
                                remoteViews.addView(R.id.ll_anticlockwise, remoteViewsDisarm);

                            } else {//disarm
                                remoteViews.removeAllViews(R.id.ll_arming_at_home_anim);
                                remoteViews.addView(R.id.ll_arming_at_home_anim, remoteViewsArmingHome);
                                remoteViews.setImageViewResource(R.id.iv_arming_at_home, R.drawable.security_home_normal);
                            }
                        } else if (security.getSecType() == 1) {//out arm
                            remoteViews.setOnClickPendingIntent(R.id.ll_arming_outside, createClickIntent(cxt, R.id.ll_arming_outside));
                            // Unlike the at-home row, the outside row treats isArm 0 and 2 as
                            // armed, both for the colour and for the branch below.
                            remoteViews.setTextColor(R.id.tv_arming_outside, (security.getIsArm() == 0 || security.getIsArm() == 2) ? cxt.getResources().getColor(R.color.yellow_line_color) : cxt.getResources().getColor(R.color.black));
                            armSecurity = security;
                            if (security.getIsOccurred() == 1) {//alarm
                                hasSecuritys = true;
                                remoteViews.removeAllViews(R.id.ll_arming_outside_anim);
                                remoteViews.addView(R.id.ll_arming_outside_anim, remoteViewsArmingLeave);
                                remoteViews.setImageViewResource(R.id.iv_arming_outside, R.drawable.security_alarm);
                                remoteViews.setTextColor(R.id.tv_arming_outside, cxt.getResources().getColor(R.color.red));
                            } else if (security.getIsArm() == 0 || security.getIsArm() == 2) {//arming
                                remoteViews.removeAllViews(R.id.ll_arming_outside_anim);
                                remoteViews.addView(R.id.ll_arming_outside_anim, remoteViewArming);


                                remoteViews.removeAllViews(R.id.ll_arming);
                                remoteViews.addView(R.id.ll_arming, remoteViewsArmingAnticlockwise);

                                remoteViews.removeAllViews(R.id.ll_anticlockwise);
                                remoteViews.addView(R.id.ll_anticlockwise, remoteViewsDisarm);


                            } else {//disarm
                                remoteViews.removeAllViews(R.id.ll_arming_outside_anim);
                                remoteViews.addView(R.id.ll_arming_outside_anim, remoteViewsArmingLeave);
                                remoteViews.setImageViewResource(R.id.iv_arming_outside, R.drawable.security_goout_normal);
                            }
                        }

                    }

                    // The disarm tap is bound only when the list has entries, so an empty list
                    // leaves that row without a handler.
                    if (securityList.size() != 0) {
                        remoteViews.setOnClickPendingIntent(R.id.ll_disarm, createClickIntent(cxt, R.id.ll_disarm));
                        // The icon and status are set only when both an at-home and an outside
                        // entry were found; otherwise tv_security_status keeps what the layout
                        // gives it.
                        if (armSecurity != null && disArmSecurity != null) {
                            remoteViews.setTextColor((R.id.tv_disarm), cxt.getResources().getColor(R.color.black));
                            // The disarm icon is selected only when both entries have isArm 1:
                            // home 1 with outside 1 gives selected, and home 1 with outside 0
                            // gives normal.
                            remoteViews.setImageViewResource(R.id.iv_disarm, armSecurity.getIsArm() == disArmSecurity.getIsArm() && disArmSecurity.getIsArm() == 1 ? R.drawable.security_removal_selected : R.drawable.security_removal_normal);
                            // Any alarm seen in the loop shows the R.string.arming text in place
                            // of the disarmed or in-protection choice.
                            if (hasSecuritys) {
                                remoteViews.setTextViewText(R.id.tv_security_status, cxt.getResources().getString(R.string.arming));
                            } else {
                                remoteViews.setTextViewText(R.id.tv_security_status, armSecurity.getIsArm() == disArmSecurity.getIsArm() && disArmSecurity.getIsArm() == 1 ? cxt.getResources().getString(R.string.disarmed) : cxt.getResources().getString(R.string.in_protection));
                            }
                        }
                    }
                }
            } else {
                remoteViews.setViewVisibility(R.id.ll_widget_security, View.GONE);
                remoteViews.setViewVisibility(R.id.tv_empty_view_tip, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_security_status, cxt.getResources().getString(R.string.main_bottom_tab_security));
            }

            AppLogger.widget().debug("pushUpdate login");

        } else {
            AppLogger.widget().debug("pushUpdate logout");
            remoteViews.setTextViewText(R.id.tv_security_status, cxt.getResources().getString(R.string.main_bottom_tab_security));
            remoteViews.setViewVisibility(R.id.ll_appwidget_login, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_appwidget_logout, View.VISIBLE);
            // Only the logged-out panel binds the login button, which opens the app through the
            // same action as the settings button.
            bindClickAction(cxt, remoteViews, R.id.btn_login, "action_open_app");
        }

        bindClickAction(cxt, remoteViews, R.id.btn_refresh, "action_button_refresh");
        bindClickAction(cxt, remoteViews, R.id.btn_set, "action_open_app");
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Each action string gets its own PendingIntent despite the shared request code 0, because
     * intents with different actions do not match. btn_login and btn_set share action_open_app, so
     * they share one PendingIntent.
     */
    private void bindClickAction(Context cxt, RemoteViews remoteViews, int resId, String action) {
        Intent TTSIntent = new Intent(cxt, SecurityWidgetProvider.class);
        TTSIntent.setAction(action);
        PendingIntent piTTS = PendingIntent.getBroadcast(cxt, 0, TTSIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(resId, piTTS);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            pushUpdate(context, appWidgetManager, id);
        }
        if (!AppTool.isServiceRunning(context, "com.zenlavex.homemate.common.appwidget.app.SecurityWidgetManageService")) {
            ServiceHelper.startService(context, new Intent(context, SecurityWidgetManageService.class));
        } else {
            //如果onUpdate则通知一下service更新
            WidgetUpdateEvent widgetUpdateEvent = new WidgetUpdateEvent(0);
            EventBus.getDefault().post(widgetUpdateEvent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches standard widget broadcasts, such as APPWIDGET_UPDATE, to
        // onUpdate before the custom handling below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        AppLogger.widget().debug("action:" + action);
        if (!AppTool.isServiceRunning(context, "com.zenlavex.homemate.common.appwidget.app.SecurityWidgetManageService")) {
            ServiceHelper.startService(context, new Intent(context, SecurityWidgetManageService.class));
        }
        try {
            // Row taps are told apart by category, not by action; a scheme-specific part that is
            // not a number lands in the NumberFormatException catch.
            if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
                Uri data = intent.getData();
                int viewId = Integer.parseInt(data.getSchemeSpecificPart());
                switch (viewId) {
                    case R.id.ll_arming_at_home:
                        // The first argument follows the secType numbering used in pushUpdate (0
                        // for at-home, 1 for outside); the second is 3 for the arm rows and 4 for
                        // disarm.
                        WidgetHelper.postEvent(context, 0, 3);
                        break;
                    case R.id.ll_arming_outside:
                        WidgetHelper.postEvent(context, 1, 3);
                        break;
                    case R.id.ll_disarm:
                        WidgetHelper.postEvent(context, 0, 4);
                        break;
                }
            } else if ("action_security_update_ui".equals(action)) {
                // The list arrives as a Serializable extra and replaces the field before every
                // widget of this provider is redrawn.
                securityList = (List<Security>) intent.getSerializableExtra("securityWidgetList");
                pushUpdateAll(context);
            } else if ("action_open_app".equals(action)) {
                // The value passed to openApp depends on whether the navigation tab is shown: 3 if
                // it is, otherwise 2.
                if (AppNaviTabUtil.isNaviTabShown()) {
                    WidgetHelper.openApp(context, 3);
                } else {
                    WidgetHelper.openApp(context, 2);
                }
            } else if ("action_button_refresh".equals(action)) {
                // Refresh does not redraw here; it posts WidgetUpdateEvent(9) on EventBus for a
                // subscriber to act on.
                WidgetUpdateEvent widgetUpdateEvent = new WidgetUpdateEvent(9);
                EventBus.getDefault().post(widgetUpdateEvent);
            }

        } catch (NumberFormatException e) {
            AppLogger.exception().error(e);
        }

    }

    private void pushUpdateAll(Context cxt) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cxt);
        ComponentName componentName = new ComponentName(cxt, SecurityWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int appWidgetId : appWidgetIds) {
            pushUpdate(cxt, appWidgetManager, appWidgetId);
        }
    }
}
