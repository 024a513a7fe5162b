/*
 * Static helpers for lock screens. One turns a device status into a localised status text; the
 * other opens the in-app web view on a lock help page in the phone's language.
 */
package com.zenlavex.homemate.device.smartlock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.user.AppWebViewActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * @Description：门锁UI工具类
 */

public class LockUIUtil {

    /**
     * 获取门锁状态描述
     *
     * @param context
     * @param device
     * @param deviceStatus
     */
    public static String getLockStatusDescription(Context context, Device device, DeviceStatus deviceStatus) {
        // Stays empty when the status is null or when isVicenter300 is false for the device's uid.
        String deviceDescription = "";
        if (deviceStatus != null) {
            // device must not be null here, because getUid is called on it.
            if (ProductManager.getInstance().isVicenter300(device.getUid())) {
                boolean isInDanger = BleLockUtils.isInDanger(deviceStatus);
                // The danger check comes first; only when it is false does value1 choose between
                // safe, for 0, and protecting, for any other value.
                if (isInDanger) {
                    deviceDescription = context.getString(R.string.lock_state_danger);
                } else {
                    if (deviceStatus.getValue1() == 0) {
                        //没有进入防御模式，即安全
                        deviceDescription = context.getString(R.string.safe);
                    } else {
                        //进入防御模式，保护中
                        deviceDescription = context.getString(R.string.ble_lock_protecting);
                    }
                }
            }
        } else {
            // The device is still logged, so a null status can be traced to its lock.
            MyLogger.kLog().w("deviceStatus is null." + device);
        }
        return deviceDescription;
    }

    public static void toBleLockHelpView(Activity activity, Device device) {
        String language = PhoneUtil.getLocalLanguage(activity);
        // The phone's language fills the lang query parameter of the help page.
        String url = String.format("http://lockhelp.example/html/access/help_lock.html?lang=%s", language);
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("webTitle", activity.getString(R.string.help));
        intent.putExtra("webURL", url);
        // The device goes to the web view as an extra along with the title and URL.
        intent.putExtra("device", device);
        activity.startActivity(intent);
    }

}
