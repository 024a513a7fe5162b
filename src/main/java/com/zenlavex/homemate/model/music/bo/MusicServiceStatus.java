package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;
import java.util.List;

/**
 * The music service statuses of one or more hubs, with the error code (0 when the query
 * succeeded) and message of the query.
 */
public class MusicServiceStatus implements Serializable {
    private int errorCode;
    private String errorMessage;
    private List<MusicStatus> data;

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

    public List<MusicStatus> getData() {
        return data;
    }

    public void setData(List<MusicStatus> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MusicServiceStatus{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "', data=" + data + '}';
    }
}
