/*
 * Shows one-button help dialogs about lock records and picks the text by product type.
 */
package com.zenlavex.homemate.device.smartlock.helper;

import android.app.Activity;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 门锁记录的帮助提示
 */
public class SmartLockHelper {

    /**
     * 门锁记录为什么可能不全：蓝牙门锁的记录在手机靠近门锁连接后才同步上来
     */
    public static void showHelp(Activity activity, Device device) {
        // A null or finishing activity gets no dialog, so nothing is attached to a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // BLE lock products get their own help text; a null device or any other product falls back
        // to the general text.
        new CustomizeDialog(activity).showSingleKnowBtnDialog(activity.getString(
                device != null && ProductManager.isBLELock(device) ? R.string.lock_record_help_ble : R.string.lock_record_help));
    }

    /**
     * 还没有记录时的提示
     */
    public static void showEmptyRecordHelp(Activity activity, Device device) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The device argument is not used here, so every lock gets the same text.
        new CustomizeDialog(activity).showSingleKnowBtnDialog(activity.getString(R.string.lock_record_empty_help));
    }
}
