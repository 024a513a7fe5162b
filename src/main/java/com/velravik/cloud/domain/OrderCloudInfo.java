package com.velravik.cloud.domain;

import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.entity.DanaService;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudAdd;

import java.io.Serializable;

/**
 * An order to be paid: the service, the order the server made, where and in which currency, and
 * for how many days.
 */
public class OrderCloudInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public DanaService danaService;
    public UserOrderCloudAdd cloudAdd;
    public ServiceRecordType recordType;
    public Country country;
    public Currency currency;
    public int timeLen;
}
