/*
 * Carries a download address and a file size, both stored as strings without parsing, alongside
 * the result code and message inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * The address a song is downloaded from.
 */
public class DownloadUrlInfo extends Result implements Serializable {
    private String downUrl;
    private String fileSize;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
