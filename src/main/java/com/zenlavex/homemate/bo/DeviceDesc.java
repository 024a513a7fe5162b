/*
 * Describes a device model on top of DeviceDescBaseBo: its ID, data source, product model and
 * model, picture URL, endpoint set, gateway and wifi flags, and a system flag. The public
 * constants are the key names of these fields. MODEL holds the same text "model" as Device.MODEL,
 * which refers to it.
 */
package com.zenlavex.homemate.bo;

/**设备描述类
 */
public class DeviceDesc extends DeviceDescBaseBo{    
    /** 设备描述ID */
    public static final transient String DEVICE_DESC_ID = "deviceDescId";
    /** 型号 */
    public static final transient String MODEL = "model";
    /** 产品型号 */
    public static final transient String PRODUCT_MODEL = "productModel";
    /** 数据来源（米家(xiaomi)） */
    public static final transient String SOURCE = "source";
    /** 图片url */
    public static final transient String PIC_URL = "picUrl";
    /** 端点集 */
    public static final transient String ENDPOINT_SET = "endpointSet";
    /** 网关标志 */
    public static final transient String HOST_FLAG = "hostFlag";
    /** 是否是wifi的恒拓 1是 0不是*/
    public static final transient String WIFI_FLAG = "wifiFlag";
    /** 设备描述ID */
    private String deviceDescId;
    /** 数据来源（米家(xiaomi)） */
    private String source;
    /** 产品型号 */
    private String productModel;
    /** 型号 */
    private String model;
    /** 图片url */
    private String picUrl;
    /** 端点集 */
    private String endpointSet;
    /** 网关标志 */
    private int hostFlag;
    /**是否是wifi的恒拓 1是 0不是*/
    private int wifiFlag = -1;
    /**
     * 设备系统标识（MixPad的系统），0为不区分
     */
    private int deviceFlag;
    private static final long serialVersionUID = -3402066703407452248L;

    public String getDeviceDescId() {
        return deviceDescId;
    }

    public void setDeviceDescId(String deviceDescId) {
        this.deviceDescId = deviceDescId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The endpoint set is kept as one string; this class neither splits nor parses it.
     */
    public String getEndpointSet() {
        return endpointSet;
    }

    public void setEndpointSet(String endpointSet) {
        this.endpointSet = endpointSet;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * deviceFlag has only this getter in the class, so objects built here keep the default 0,
     * which its doc gives as the no-distinction value.
     */
    public int getDeviceFlag() {
        return deviceFlag;
    }

    /**
     * Returns -1 until a value is set. That is neither of the documented values 1 and 0, so
     * callers can tell an unset flag apart.
     */
    public int getWifiFlag() {
        return wifiFlag;
    }

    public void setWifiFlag(int wifiFlag) {
        this.wifiFlag = wifiFlag;
    }

}
