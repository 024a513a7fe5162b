/*
 * Serializable snapshot of one music service status: an int status code, an end time in seconds, a
 * uid and an OAuth code. It is a plain mutable holder with a public no-argument constructor and
 * accessors. Unlike MusicServiceActivite, its toString includes the OAuth code.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

public class MusicStatus implements Serializable {

    private static final long serialVersionUID = -682_378_243_447_501_3635L;

    /**
     * Raw int code with no constants for its values defined here; it defaults to 0.
     */
    private int status;
    private long endTimeSec;
    private String uid;
    private String oauthCode;

    /**
     * Leaves every field at its default, 0 or null, until the setters fill it.
     */
    public MusicStatus() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndTimeSec() {
        return endTimeSec;
    }

    public void setEndTimeSec(long endTimeSec) {
        this.endTimeSec = endTimeSec;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public void setOauthCode(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    @Override
    public String toString() {
        return "MusicStatus{" +
                "status=" + status +
                ", endTimeSec=" + endTimeSec +
                ", uid='" + uid + '\'' +
                ", oauthCode='" + oauthCode + '\'' +
                '}';
    }
}
