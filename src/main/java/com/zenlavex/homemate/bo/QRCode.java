/*
 * Holds one QR code record on top of DeviceDescBaseBo: its id, the device type it stands for as a
 * string, a picture URL and the code text. The four fields are declared after their accessors and
 * start as null.
 */
package com.zenlavex.homemate.bo;

/**
 * @description 二维码
 */

public class QRCode extends DeviceDescBaseBo {
    private static final long serialVersionUID = -6534604442824878450L;

    /**
     * Key texts that match the names of the four fields below.
     */
    public static final transient String QR_CODE_ID = "qrCodeId"; //二维码ID
    public static final transient String TYPE = "type"; //二维码所代表的设备类型
    public static final transient String PIC_URL = "picUrl"; //图片URL地址
    public static final transient String QR_CODE_NO = "qrCodeNo"; //二维码

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getQrCodeNo() {
        return qrCodeNo;
    }

    public void setQrCodeNo(String qrCodeNo) {
        this.qrCodeNo = qrCodeNo;
    }

    private String qrCodeId;
    private String type;
    private String picUrl;
    private String qrCodeNo;
}
