/*
 * Serializable bean with what downloading one cloud file needs: the object id, its name in cloud
 * storage, and the site path, bucket and host name where it is kept.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 下载一个文件所需的存储位置
 */
public class DownLoadObjectInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An identifier and a storage name are kept separately, so code must not treat one as the
     * other.
     */
    private String objectId;
    private String cloudObjectName;
    private String sitePath;
    private String bucket;
    private String hostName;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCloudObjectName() {
        return cloudObjectName;
    }

    public void setCloudObjectName(String cloudObjectName) {
        this.cloudObjectName = cloudObjectName;
    }

    public String getSitePath() {
        return sitePath;
    }

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
