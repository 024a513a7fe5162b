/*
 * Carries one hub's music service reply as plain fields with accessors: an error code and message,
 * the hub uid, a status number and an end time. toString prints every field.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * The music service of a hub as the server reports it, with the error code (0 when it succeeded) and message.
 */
public class MusicService implements Serializable {
    /**
     * An int field reads 0 when never set, which is the success value, so an object nobody filled
     * in looks successful.
     */
    private int errorCode;
    private String errorMessage;
    private String uid;
    private int status;
    /**
     * The end time is kept as a long; nothing in this class converts it or checks its range.
     */
    private long endTimeSec;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    @Override
    public String toString() {
        return "MusicService{" + "errorCode=" + errorCode + ", " + "errorMessage=" + errorMessage + ", " + "uid=" + uid + ", " + "status=" + status + ", " + "endTimeSec=" + endTimeSec + "}";
    }
}
