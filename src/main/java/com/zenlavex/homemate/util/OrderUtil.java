/*
 * Classifies command strings by exact, case-sensitive match. isIrOrder treats everything outside a
 * fixed list of device commands as an infrared order, and isSceneOrder recognises only the
 * scene-control command. Both throw NullPointerException for null.
 */
package com.zenlavex.homemate.util;

public class OrderUtil {
    public static boolean isIrOrder(String order) {
        if (order == null) {
            throw new NullPointerException("order is null");
        }
        // Any string not listed returns true, including scene control and differently cased forms
        // such as On.
        if (order.equals("on") ||
                order.equals("off") ||
                order.equals("move to level") ||
                order.equals("color control") ||
                order.equals("move to hue") ||
                order.equals("move to saturation") ||
                order.equals("move hue and saturation") ||
                order.equals("open") ||
                order.equals("close") ||
                order.equals("stop") ||
                order.equals("alarm") ||
                order.equals("disalarm") ||
                order.equals("lock door") ||
                order.equals("color temperature") ||
                order.equals("unlock door")
                ) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSceneOrder(String order) {
        if (order == null) {
            throw new NullPointerException("order is null");
        }
        if (order.equals("scene control")) {
            return true;
        } else {
            return false;
        }
    }
}
