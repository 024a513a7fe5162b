package com.zenlavex.homemate.device.music;

import com.zenlavex.homemate.model.music.bo.Favorite;

import java.io.Serializable;

/**
 * One song of a favorites operation: its error code (0 success, 606 already collected) and the
 * favorite record the server returned for it.
 */
public class FavoriteDetail implements Serializable {
    private int errorCode;
    private Favorite data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Favorite getData() {
        return data;
    }

    public void setData(Favorite data) {
        this.data = data;
    }
}
