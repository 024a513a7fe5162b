/*
 * Carries a user's totals for one service type as a serializable bean: a state, granted versus
 * used space, granted versus used count, a time length and an expiry time. Every field is set and
 * read through plain accessors with no checks or derived values.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import java.io.Serializable;

/**
 * 用户某类云服务的统计: space in GB (used in bytes), service count
 */
public class StatisticalCloudInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ServiceType serviceType;
    private ServiceState serviceState;
    /**
     * spaceSize is an int while usedSpaceSize is a long, and the two use different units, so
     * converting one to the other's unit must come before any comparison; the long can hold byte
     * counts above the int range, such as 3000000000.
     */
    private int spaceSize;
    private long usedSpaceSize;
    private int num;
    /**
     * Alongside num this lets a caller work out what remains, e.g. num 5 and usedNum 2 leave 3;
     * nothing here keeps usedNum at or below num.
     */
    private int usedNum;
    private int timeLen;
    /**
     * Stored as given with no unit conversion; it is 0 if never set.
     */
    private long expireTime;

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceState getServiceState() {
        return serviceState;
    }

    public void setServiceState(ServiceState serviceState) {
        this.serviceState = serviceState;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public long getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public void setUsedSpaceSize(long usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
