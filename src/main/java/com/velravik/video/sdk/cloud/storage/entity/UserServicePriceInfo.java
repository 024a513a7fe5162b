/*
 * Holds a quoted price as a serializable bean: a float amount and the currency it is expressed in,
 * each with plain accessors.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.Currency;
import java.io.Serializable;

/**
 * 服务价格
 */
public class UserServicePriceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A float, so decimal prices are approximate.
     */
    private float totalFee;
    private Currency currency;

    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
