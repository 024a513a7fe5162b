/*
 * Holds one service entry of a free service package as a plain serializable bean: an id and a
 * name, two enum-typed classifications, and three int quantities (space size, time length and
 * count), each with a getter and setter and no checks.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import java.io.Serializable;

/**
 * 免费服务包中的一项服务
 */
public class FreeService implements Serializable {
    /**
     * Fixed at 1L; changing it makes Java deserialization reject instances written under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    private int serviceId;
    private String serviceName;
    private ServiceType serviceType;
    private ServiceRecordType serviceRecordType;
    /**
     * These int fields default to 0 when never set, so a caller cannot tell an unset value from a
     * real zero.
     */
    private int spaceSize;
    private int timeLen;
    private int num;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
