/*
 * Serializable SD card state: a status type enum, a format progress int with a flag, and the
 * card's total and free sizes, each paired with a has- flag. Flags and values are set apart and
 * never checked against each other.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.SdStatusType;
import java.io.Serializable;

/**
 * SD 卡状态
 */
public class SdStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private SdStatusType type;
    private int formatProgress;
    /**
     * Because this field is named isFormatProgress, its accessors are isFormatProgress and
     * setIsFormatProgress. getFormatProgress reads the separate int.
     */
    private boolean isFormatProgress;
    private boolean hasSdSize;
    /**
     * Both sizes are longs, so counts beyond Integer.MAX_VALUE fit, and free size is not checked
     * against total.
     */
    private long sdSize;
    private boolean hasSdFree;
    private long sdFreeSize;

    public SdStatusType getType() {
        return type;
    }

    public void setType(SdStatusType type) {
        this.type = type;
    }

    public int getFormatProgress() {
        return formatProgress;
    }

    public void setFormatProgress(int formatProgress) {
        this.formatProgress = formatProgress;
    }

    public boolean isFormatProgress() {
        return isFormatProgress;
    }

    public void setIsFormatProgress(boolean isFormatProgress) {
        this.isFormatProgress = isFormatProgress;
    }

    public boolean isHasSdSize() {
        return hasSdSize;
    }

    public void setHasSdSize(boolean hasSdSize) {
        this.hasSdSize = hasSdSize;
    }

    public long getSdSize() {
        return sdSize;
    }

    public void setSdSize(long sdSize) {
        this.sdSize = sdSize;
    }

    public boolean isHasSdFree() {
        return hasSdFree;
    }

    public void setHasSdFree(boolean hasSdFree) {
        this.hasSdFree = hasSdFree;
    }

    public long getSdFreeSize() {
        return sdFreeSize;
    }

    public void setSdFreeSize(long sdFreeSize) {
        this.sdFreeSize = sdFreeSize;
    }
}
