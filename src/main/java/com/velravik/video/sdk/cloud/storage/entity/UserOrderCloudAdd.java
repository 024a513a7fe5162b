/*
 * Holds what a newly placed order hands to the payment step as a serializable bean: partner and
 * seller ids, a notify url, the order id, a subject, details, a total fee, a timeout, a show url
 * and an external token. All ten fields are Strings with plain accessors, so no parsing or range
 * check happens here.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 新下的订单: what the payment needs
 */
public class UserOrderCloudAdd implements Serializable {
    private static final long serialVersionUID = 1L;

    private String partnerId;
    private String notifyUrl;
    private String orderId;
    private String subject;
    private String sellerId;
    /**
     * The fee is text here, unlike the float in UserOrderCloudInfo; arithmetic needs parsing
     * first, while a value such as "12.50" keeps its exact digits.
     */
    private String totalFee;
    private String details;
    /**
     * Kept as a raw string; its format is whatever the sender supplies.
     */
    private String overTime;
    private String showUrl;
    /**
     * Starts null and is passed through unchanged by this class.
     */
    private String exterToken;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getExterToken() {
        return exterToken;
    }

    public void setExterToken(String exterToken) {
        this.exterToken = exterToken;
    }
}
