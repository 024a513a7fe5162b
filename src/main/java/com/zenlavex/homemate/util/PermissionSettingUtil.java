/*
 * Opens system settings screens for the app's permissions or for location, and builds the prompt
 * dialogs that lead there. All intents go through start, which adds NEW_TASK so any Context can
 * launch them, and which retries with the main settings screen if the specific page cannot be
 * opened. The dialog helpers return the shown CustomizeDialog so callers can keep or dismiss it.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.smarthome.mumbiplug.R;

/**
 * Opens the system screens where the user grants what the app lacks: the app's own settings page
 * (its permissions) and the location service settings.
 */
public class PermissionSettingUtil {

    public static void openAppSettings(Context context) {
        // The package: URI points the details screen at this app's own package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    public static void openAppPermissionSettings(Context context) {
        // Opens the same screen as openAppSettings.
        openAppSettings(context);
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Falls back to the main settings screen when the device has no such page.
     */
    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            // The fallback launch is outside the try, so an exception from it reaches the caller.
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }

    /**
     * 定位服务没有打开的提示：取消关闭，确定交给settingListener（一般去打开定位服务）
     */
    public static CustomizeDialog showLocationServiceDialog(Activity activity, final View.OnClickListener settingListener,
                                                            DialogInterface.OnDismissListener dismissListener) {
        final CustomizeDialog dialog = new CustomizeDialog(activity);
        // Set before the dialog is shown, so the listener is in place for any dismissal.
        dialog.setOnDismissListener(dismissListener);
        dialog.showTwoBtnDialog(activity.getString(R.string.location_service_closed_tip), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                if (settingListener != null) {
                    // The listener receives a null View, so it must not rely on its argument.
                    settingListener.onClick(null);
                }
                // The dialog closes after the listener runs, whether or not one was given.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 位置条件需要一直允许定位的提示，只有“知道了”按钮
     */
    public static CustomizeDialog showLocationTipDialog(Activity activity) {
        CustomizeDialog dialog = new CustomizeDialog(activity);
        dialog.showSingleKnowBtnDialog(activity.getString(R.string.location_always_allow_tip));
        return dialog;
    }
}
