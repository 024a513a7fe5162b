/*
 * Groups the FreeService entries of one free package under a package id and an expiry time, as a
 * serializable bean with plain accessors.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 一个免费服务包
 */
public class FreeServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int packageId;
    private long expireTime;
    private java.util.List<FreeService> freeServices;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public java.util.List<FreeService> getFreeServices() {
        return freeServices;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * object; a null list is kept as null.
     */
    public void setFreeServices(java.util.List<FreeService> freeServices) {
        this.freeServices = freeServices;
    }
}
