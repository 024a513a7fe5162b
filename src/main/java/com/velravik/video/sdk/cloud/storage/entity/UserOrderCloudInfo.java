/*
 * Describes one order in a user's order list as a serializable bean: the ordered service (id,
 * type, record type, name, space size, time length, count), the country and currency, the creation
 * time, the payment state and the total fee. Every field has a plain getter and setter, and no
 * value is checked or derived.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.cloud.storage.constant.PayState;
import java.io.Serializable;

/**
 * 用户的一个订单; createTime in ms
 */
public class UserOrderCloudInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private int serviceId;
    private ServiceType serviceType;
    private ServiceRecordType serviceRecordType;
    private String serviceName;
    private int spaceSize;
    /**
     * The property name follows the accessors getTiemLen and setTiemLen; renaming the field or
     * either accessor changes the name that reflection-based mappers see.
     */
    private int tiemLen;
    /**
     * num sits beside spaceSize and tiemLen, and no total is computed from them here.
     */
    private int num;
    private Country country;
    private Currency currency;
    /**
     * The only time field; it stays 0 when unset.
     */
    private long createTime;
    private PayState payState;
    /**
     * A float, so a price such as 0.1 is held only approximately; the amount carries no unit of
     * its own and is read together with currency.
     */
    private float totalFee;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceRecordType getServiceRecordType() {
        return serviceRecordType;
    }

    public void setServiceRecordType(ServiceRecordType serviceRecordType) {
        this.serviceRecordType = serviceRecordType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public int getTiemLen() {
        return tiemLen;
    }

    public void setTiemLen(int tiemLen) {
        this.tiemLen = tiemLen;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public PayState getPayState() {
        return payState;
    }

    public void setPayState(PayState payState) {
        this.payState = payState;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }
}
