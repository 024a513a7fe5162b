/*
 * Serializable bean for one purchasable DanaService: a numeric id, its ServiceType and
 * ServiceRecordType, a display name and a description. Each field is filled only through its
 * setter.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import java.io.Serializable;

/**
 * 可购买的云服务
 */
public class DanaService implements Serializable {
    private static final long serialVersionUID = 1L;

    private int serviceId;
    /**
     * Null until set; the enum lookups return null for unknown codes, so a bean filled from them
     * can hold null here and in serviceRecordType.
     */
    private ServiceType serviceType;
    private ServiceRecordType serviceRecordType;
    private String serviceName;
    private String desc;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
