/*
 * Holds the reply to a music report as four fields: an error code, an oauth code string, an end
 * time in a long and a status number. Each has accessors and toString prints all four.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * The server's answer to a music report: error code (0 when it succeeded) and the music service status.
 */
public class ReportMusicResult implements Serializable {
    /**
     * Stays 0 unless set, which is the value the class comment gives for success.
     */
    private int errorCode;
    /**
     * The only reference field, so it alone can be null on an object that was never filled.
     */
    private String oauthCode;
    private long endTimeSec;
    private int status;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public void setOauthCode(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    public long getEndTimeSec() {
        return endTimeSec;
    }

    public void setEndTimeSec(long endTimeSec) {
        this.endTimeSec = endTimeSec;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ReportMusicResult{" + "errorCode=" + errorCode + ", " + "oauthCode=" + oauthCode + ", " + "endTimeSec=" + endTimeSec + ", " + "status=" + status + "}";
    }
}
