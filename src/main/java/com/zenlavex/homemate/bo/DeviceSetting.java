/*
 * Holds one parameter of a device on top of BaseBo: the device ID, the parameter ID, a numeric
 * type and a text value. The constants give key names for the record and a set of parameter ID
 * texts, and ParmType lists eight data types in a fixed order. isEnable derives its answer from
 * the stored value text on each call.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备参数表
 */
public class DeviceSetting extends BaseBo implements Serializable {
    /** 参数ID */
    public static final transient String PARAM_ID = "paramId";
    /** 参数类型 */
    public static final transient String PARAM_TYPE = "paramType";
    /** 参数值 */
    public static final transient String PARAM_VALUE = "paramValue";

    /**
     * 设备自定义参数配置
     */
    public static final transient String KEEP_TIME="keep_time";
    public static final transient String VOLUME="volume";
    public static final transient String MEDIA_TYPE="media_type";
    public static final transient String PANEL_TYPE="panel_type";
    public static final transient String ELETRIC_TIME="eletric_time";
    public static final transient String ELECTRIC_VALUE="electric_value";
    public static final transient String ENABLE_PROTECT="enable_protect";
    public static final transient String ENABLE_SHUTDOWN="enable_shutdown";
    public static final transient String GENERAL_GATE="general_gate";
    public static final transient String SUB_DEVICE_TYPE="sub_device_type";
    public static final transient String POWER_ALARM_MASK="power_alarm_mask";
    /**
     * The constant name differs from its text, so lookups must use hw_onoff_status.
     */
    public static final transient String HARDWARE_LOCK="hw_onoff_status";
    public static final transient String LEVEL_DELAY_ENABLE="level_delay_enable";
    public static final transient String LEVEL_DELAY_TIME="level_delay_time";
    public static final transient String OFF_DELAY_ENABLE="off_delay_enable";
    public static final transient String OFF_DELAY_TIME="off_delay_time";
    public static final String SORT_WEIGHT="sort_weight";


    /**
     * 参数数据类型
     */
    public enum ParmType {
        /**
         * 保留
         */
        KEEP,
        /** 布尔型
         * true/false
         */
        BOOL,
        /** 整型
         */
        INT,
        /** 浮点型
         */
        FLOAT,
        /** 文本字符串
         */
        TEXT,
        /**
         * 二进制内容
         */
        BINARY,
        /**
         * json格式
         */
        JSON,
        /** 特殊自定义类型，由自己进行解析转换
         * */
        CUSTOM
    };

    private static final long serialVersionUID = -5447468389597128448L;

    /** 设备ID */
    private String deviceId;
    /** 参数ID */
    private String paramId;
    /**
     * 参数数据类型，八种：
     * keep/bool/int/float/text/binary/json/custom
     *
     */
    private int paramType;
    /** 参数值 */
    private String paramValue;

    private transient boolean isEnable;//是否启用参数

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public int getParamType() {
        return paramType;
    }

    /**
     * paramType is a plain int that this class does not check against ParmType, whose eight
     * constants have ordinals 0 (KEEP) to 7 (CUSTOM).
     */
    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    /**
     * Setting the value changes what isEnable returns, since that method reads this field on every
     * call.
     */
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public boolean isEnable() {
        // True only for "1" or "true" in any letter case, such as "TRUE"; "0", "yes" and " 1" give
        // false. A null paramValue throws NullPointerException, since equalsIgnoreCase is called
        // on it.
        return paramValue.equalsIgnoreCase("1") || paramValue.equalsIgnoreCase("true");
    }
}
