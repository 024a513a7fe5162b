/*
 * Shared keys and codes for the JSON protocol used with a device during setup. They cover the
 * command codes carried in the cmd field and the field names used to build requests and read
 * replies. They also cover the result, auth and encryption values, the measurement field names,
 * the pk/dk tags passed to ApTcpClient.getSendMessage, and the TCP port.
 */
package com.zenlavex.homemate.ap;

/**
 * 配置设备的常量类
 */
public class ApConstant {

    /**
     * Not final, so unlike AP_DEFAULT_SSID it can be reassigned at runtime.
     */
    public static String AP_OTHER_DEFAULT_SSID = "HomeMate_AP";
    public static final String AP_DEFAULT_SSID = "alink_ZENLAVEX";

    /**
     * Protocol type tags passed to ApTcpClient.getSendMessage; every request builder in these
     * classes passes PROTOCOL_TYPE_PK.
     */
    public static final String PROTOCOL_TYPE_PK = "pk";
    public static final String PROTOCOL_TYPE_DK = "dk";

    /**
     * Key under which each request carries its command code, and the key onReceive reads to choose
     * how to handle a reply.
     */
    public static final String CMD = "cmd";
    /**
     * Compared as ints against the cmd read from replies. In decimal: 0x4f is 79, 0x50 is 80, 0x51
     * is 81, 0xa0 is 160, 0x8f is 143 and 0x9e is 158.
     */
    public static final int CMD_GET_DEVICE = 0x4f;
    public static final int CMD_SCAN_WIFI = 0x50;
    public static final int CMD_SET_WIFI = 0x51;
    /**
     * CMD_REQUEST_MEASURE is both sent in the request and matched in its reply.
     * CMD_RECEIVE_MEASURE_DATA is matched for incoming data and also sent back as the answer to
     * it.
     */
    public static final int CMD_REQUEST_MEASURE = 0xa0;
    public static final int CMD_RECEIVE_MEASURE_DATA = 0x8f;
    public static final int CMD_REMAIN_TIME = 0x9e;
    public static final String UID = "uid";
    public static final String TIMESTAMP = "timestamp";
    public static final String SERIAL = "serial";
    public static final String STATUS = "status";
    public static final String CMD_TYPE = "cmdType";

    public static final String SCAN_CHANNEL = "scanChannel";
    public static final String SSID = "ssid";
    public static final String OLD_SSID = "oldSSID";
    public static final String PASSWORD = "password";
    public static final String OLD_NETWORK_ID = "oldNetworkId";
    public static final String MODEL_ID = "modelId";
    public static final String DEVICE_NAME = "deviceName";
    public static final String MAC = "mac";
    public static final String IP = "ip";
    public static final String RSSI = "rssi";
    public static final String AUTH = "auth";
    public static final String ENC = "enc";
    public static final String HARDWARE_VERSION = "hardwareVersion";
    public static final String SOFTWARE_VERSION = "softwareVersion";
    public static final String PROTOCOL_VERSION = "protocolVersion";

    public static final String ENTITY_DEVICE = "entityDevice";
    public static final String ENTITY_WIFI = "entityWifi";
    public static final String RESULT = "result";

    /**
     * Values carried under the result key.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    /**
     * String values expected in the auth and enc fields of scanned networks.
     */
    public static final String AUTH_OPEN = "OPEN";
    public static final String AUTH_SHARED = "SHARED";
    public static final String AUTH_WPAPSK = "WPAPSK";
    public static final String AUTH_WPA2PSK = "WPA2PSK";
    public static final String AUTH_WPAPSKWPA2PSK = "WPAPSKWPA2PSK";

    public static final String ENC_NONE = "NONE";
    public static final String ENC_WEP = "WEP";
    public static final String ENC_TKIP = "TKIP";
    public static final String ENC_AES = "AES";
    public static final String ENC_TKIPAES = "TKIPAES";

    public static final int START_MEASURE = 0;
    public static final int STOP_MEASURE = 1;
    /**
     * Measurement field names. STATUS and REMAIN_TIME are read directly by ApMeasure.onReceive,
     * and the rest are left to Gson mapping.
     */
    public static final String BATTERY_VALUE = "batteryValue";
    public static final String TEMPERATURE = "temperature";
    public static final String HUMIDITY = "humidity";
    public static final String CO_CONCENTRATION = "coConcentration";
    public static final String HCHO_CONCENTRATION = "hchoConcentration";
    public static final String USAGE_TIME = "usageTime";
    public static final String ALARM_LEVEL = "alarmLevel";
    public static final String REMAIN_TIME = "remainTime";
    public static final String REASON = "reason";

    /**
     * TCP port that ApGetDevice connects to on the device IP (the setting zenlavex.ap.port points it elsewhere).
     */
    public static final int SOCKET_PORT = Integer.getInteger("zenlavex.ap.port", 8295);

}
