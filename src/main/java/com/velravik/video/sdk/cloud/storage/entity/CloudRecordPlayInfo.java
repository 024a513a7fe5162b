/*
 * Serializable bean telling a player where one cloud segment is stored (site, bucket, host, path)
 * and where it sits there (offset, file index). It also carries integer video and audio codes, a
 * version, a start time and a duration.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.comm.constant.RecordStoreSite;
import java.io.Serializable;

/**
 * 一段云录像的播放信息: where it is stored and its place in the file
 */
public class CloudRecordPlayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * RecordStoreSite is a different type from the cloud storage SaveSite enum, so values must be
     * converted to move between them.
     */
    private RecordStoreSite site;
    private String path;
    /**
     * A long, so positions past the int range fit.
     */
    private long offset;
    /**
     * Kept as raw integers; this class maps neither code to an enum.
     */
    private int videoType;
    private int audioType;
    private String bucket;
    private String host;
    private int version;
    private int fileIndex;
    private long startTime;
    private int timeLen;

    public RecordStoreSite getSite() {
        return site;
    }

    public void setSite(RecordStoreSite site) {
        this.site = site;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }
}
