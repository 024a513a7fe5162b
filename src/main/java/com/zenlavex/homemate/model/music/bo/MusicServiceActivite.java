/*
 * Carries the outcome of a music service activation request: an error code and message, an OAuth
 * code and an end time in seconds. These are plain mutable fields with getters and setters. It is
 * Serializable so it can be passed whole, and it has no logic beyond its accessors and toString.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

public class MusicServiceActivite implements Serializable {

    /**
     * Key names spelled the same as the endTimeSec and errorMessage fields, so code that looks
     * those values up by name matches the field names.
     */
    public static final transient String ENDTIMEDESC = "endTimeSec";
    public static final transient String ERRORMESSAGE = "errorMessage";
    private static final long serialVersionUID = -682_378_243_447_501_3635L;

    private int errorCode;
    private String errorMessage;
    private String oauthCode;
    private long endTimeSec;

    public long getEndTimeSec() {
        return endTimeSec;
    }

    public void setEndTimeSec(long endTimeSec) {
        this.endTimeSec = endTimeSec;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public void setOauthCode(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    @Override
    public String toString() {
        // The text form leaves out oauthCode; only the error fields and the end time appear.
        return "MusicServiceActivite{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", endTimeSec=" + endTimeSec +
                '}';
    }
}
