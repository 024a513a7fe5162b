/*
 * Serializable bean for one entry in a cloud file listing: its id, name, directory id, size,
 * FileObjectType, suffix, creation time in milliseconds, and its object name in cloud storage. The
 * type decides whether the entry is an uploaded file or a directory.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import java.io.Serializable;

/**
 * 云盘中的一个文件或目录; createTime in ms
 */
public class FileObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String fileName;
    private String dirId;
    /**
     * A long, so sizes above the int range fit.
     */
    private long fileSize;
    /**
     * Null until set; FileObjectType.getType returns null for unknown codes, so entries filled
     * from it can hold null.
     */
    private FileObjectType fileType;
    private String suffix;
    /**
     * Milliseconds, unlike CloudRecord's seconds; divide by 1000 before comparing the two.
     */
    private long createTime;
    private String cloudObjectName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public FileObjectType getFileType() {
        return fileType;
    }

    public void setFileType(FileObjectType fileType) {
        this.fileType = fileType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCloudObjectName() {
        return cloudObjectName;
    }

    public void setCloudObjectName(String cloudObjectName) {
        this.cloudObjectName = cloudObjectName;
    }
}
