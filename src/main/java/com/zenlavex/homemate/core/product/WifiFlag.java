/*
 * Integer codes for how a device connects, plus a helper that turns a code into a log label.
 */
package com.zenlavex.homemate.core.product;

/**
 * wifiFlag判断设备类型
 *
 * @see {@link WifiDevice}
 */
public class WifiFlag {
    /**
     * 未知
     */
    public final static int UNKNOWN = -1;
    /**
     * ZIGBEE设备,可以有网关;
     */
    public final static int ZIGBEE = 0;
    /**
     * WIFI设备,能直接连路由器;
     */
    public final static int WIFI = 1;
    /**
     * Cicenter 300
     */
    public final static int HUB = 2;
    /**
     * 直连300
     */
    public final static int MINIHUB = 3;
    /**
     * HostWiFi
     *
     */
    public final static int HOST_WIFI = 4;
    /**
     * 报警主机
     *
     */
    public final static int ALARM_HOST = 5;

    public static String getWifiFlagName(int wifiFlag) {
        String wifiFlagName = "unknown";
        switch (wifiFlag) {
            case ZIGBEE:
                wifiFlagName = "zigbee device";
                break;
            case WIFI:
                wifiFlagName = "WiFi device";
                break;
            case HUB:
                wifiFlagName = "Cicenter 300";
                break;
            case MINIHUB:
                wifiFlagName = "Minhub";
                break;
            case ALARM_HOST:
                wifiFlagName = "AlarmHost";
                break;
        }
        // Produces the name followed by the code in brackets; for example, 1 gives "WiFi
        // device[1]". Codes with no case, including HOST_WIFI and UNKNOWN, give "unknown", so 4
        // gives "unknown[4]".
        return wifiFlagName + "[" + wifiFlag + "]";
    }
}
