/*
 * Groups the seven text values a WeChat payment takes (app id, partner id, prepay id, package,
 * nonce, timestamp and sign) in one Serializable holder with a getter and setter for each.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * What WeChat needs to pay an order.
 */
public class PayInfo implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    private String packageValue;
    private String noncestr;
    /**
     * The timestamp is text, not a number, so it is passed on as given without parsing.
     */
    private String timestamp;
    /**
     * The sign is stored as received; nothing here computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "PayInfo{" + "appid=" + appid + ", " + "partnerid=" + partnerid + ", " + "prepayid=" + prepayid + ", " + "packageValue=" + packageValue + ", " + "noncestr=" + noncestr + ", " + "timestamp=" + timestamp + ", " + "sign=" + sign + "}";
    }
}
