/*
 * Holds language-specific text for a device description on top of DeviceDescBaseBo. It stores the
 * language, product name, manufacturer, a data ID, a default name, and step info with the pictures
 * and text used when adding the device. Each public constant is the key name of the field with the
 * same name. The class only stores and returns these values.
 */
package com.zenlavex.homemate.bo;

/**设备语言类
 */
public class DeviceLanguage extends DeviceDescBaseBo{    
    /** 设备端点的语言ID */
    public static final transient String DEVICE_LANGUAGE_ID = "deviceLanguageId";
    /**语言 */
    public static final transient String LANGUAGE = "language";
    /**产品名称 */
    public static final transient String PRODUCT_NAME = "productName";
    /**制造商标识 */
    public static final transient String MANUFACTURER = "manufacturer";
    /** 中英文数据id */
    public static final transient String DATA_ID = "dataId";
    /** 缺省属性值 */
    public static final transient String DEFAULT_NAME = "defaultName";
    /** 设备添加对应的图片和文字介绍 */
    public static final transient String STEP_INFO = "stepInfo";
    /**设备端点的语言ID */
    private String deviceLanguageId;
    /**语言 */
    private String language;
    /**产品名称 */
    private String productName;
    /**制造商标识 */
    private String manufacturer;
    /** 中英文数据id */
    private String dataId;
    /** 缺省属性值*/
    private String defaultName;
    /** 设备添加对应的图片和文字介绍*/
    private String stepInfo;

    /**
     * A fixed serialization version, so existing serialized copies stay readable as long as it is
     * unchanged.
     */
    private static final long serialVersionUID = 6524778522140513367L;

    public String getDeviceLanguageId() {
        return deviceLanguageId;
    }

    public void setDeviceLanguageId(String deviceLanguageId) {
        this.deviceLanguageId = deviceLanguageId;
    }

    /**
     * language is a free string; no format or allowed values are checked in this class.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    /**
     * Step info is kept as one string; this class does not parse the pictures and text it
     * describes.
     */
    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }
}
