/*
 * Serializable bean with what uploading one file needs: the local file name, the name it will have
 * in cloud storage, and the site path, bucket and host name to send it to.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 上传一个文件所需的存储位置
 */
public class FileObjectInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;
    /**
     * Kept separate from fileName, since the stored name and the local name can differ.
     */
    private String cloudFileName;
    private String sitePath;
    private String bucket;
    private String hostName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCloudFileName() {
        return cloudFileName;
    }

    public void setCloudFileName(String cloudFileName) {
        this.cloudFileName = cloudFileName;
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
