/*
 * Turns an air-conditioner panel's raw status into an on/off answer and display text. Each method
 * copies the four raw values from the DeviceStatus into the object returned by
 * Acpanel.getInstance() and then reads decoded fields back from it. Calls therefore share that
 * object's state, and each result depends only on the values set during the same call. Strings
 * come from resources through the inherited context.
 */
package com.zenlavex.homemate.util;

import android.content.res.Resources;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.DeviceStatus;

public class AcPanelUtil extends BaseUtil {

    /**
     * Returns true only when the decoded on/off flag equals 1; any other value counts as off.
     */
    public static boolean isOn(DeviceStatus status) {
        Acpanel panel = Acpanel.getInstance();
        panel.setValue1(status.getValue1());
        panel.setValue2(status.getValue2());
        panel.setValue3(status.getValue3());
        panel.setValue4(status.getValue4());
        panel.getModel();
        int onoff = panel.getOnoff();
        return onoff == 1;
    }

    public static String getModeName(DeviceStatus status) {
        String modeName = "";
        Resources res = context.getResources();
        Acpanel panel = Acpanel.getInstance();
        panel.setValue1(status.getValue1());
        panel.setValue2(status.getValue2());
        panel.setValue3(status.getValue3());
        panel.setValue4(status.getValue4());
        int model = panel.getModel();// 0自动模式，2除湿模式，4制热（暖风）模式，3风
                                        // 扇模式，1制冷模式
        int onoff = panel.getOnoff();
        // When off, the off label is returned whatever the mode. When on, a mode code outside 0 to
        // 4 matches no branch, so the empty string is returned.
        if (onoff == 1) {
            if (model == 0) {
                modeName = res.getString(R.string.conditioner_auto);
            } else if (model == 2) {
                modeName = res.getString(R.string.conditioner_dehumidifier);
            } else if (model == 3) {
                modeName = res.getString(R.string.conditioner_wind);
            } else if (model == 1) {
                modeName = res.getString(R.string.conditioner_cold);
            } else if (model == 4) {
                modeName = res.getString(R.string.conditioner_hot);
            }
        } else {
            modeName = res.getString(R.string.action_off);
        }
        return modeName;
    }

    /**
     * Only cooling (1) and heating (4) show a temperature; for example, a decoded temperature of
     * 26 yields "26" followed by the unit string. Auto, dehumidify, fan and any unlisted mode code
     * yield "".
     */
    public static String getTemp(DeviceStatus status) {
        String temperatureName = "";
        Resources res = context.getResources();
        Acpanel panel = Acpanel.getInstance();
        panel.setValue1(status.getValue1());
        panel.setValue2(status.getValue2());
        panel.setValue3(status.getValue3());
        panel.setValue4(status.getValue4());
        int model = panel.getModel();// 0自动模式，2除湿模式，4制热（暖风）模式，3风
                                        // 扇模式，1制冷模式
        int temperature = panel.getTemperature();
        int onoff = panel.getOnoff();
        if (onoff == 1) {
            if (model == 0) {
                temperatureName = "";// 自动模式不用添加
            } else if (model == 2) {
                temperatureName = "";
            } else if (model == 3) {
                temperatureName = "";
            } else if (model == 1) {
                temperatureName = temperature
                        + res.getString(R.string.conditioner_temperature_unit);
            } else if (model == 4) {
                temperatureName = temperature
                        + res.getString(R.string.conditioner_temperature_unit);
            }
        } else {
            // A panel that is off shows the off label in place of a temperature, in every mode.
            temperatureName = res.getString(R.string.action_off);
        }
        return temperatureName;
    }
}
