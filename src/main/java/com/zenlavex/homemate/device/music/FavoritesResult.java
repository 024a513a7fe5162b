/*
 * Serializable response envelope pairing an error code and message with a FavoriteData payload;
 * plain getters and setters, with no check linking the code to whether data is present.
 */
package com.zenlavex.homemate.device.music;

import java.io.Serializable;

public class FavoritesResult implements Serializable {
    /**
     * 错误码
     */
    private int errrCode;
    /**
     * 错误信息
     */
    private String errorMessage;
    /**
     * 数据
     */
    private FavoriteData data;

    public int getErrrCode() {
        return errrCode;
    }

    public void setErrrCode(int errrCode) {
        this.errrCode = errrCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public FavoriteData getData() {
        return data;
    }

    public void setData(FavoriteData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // errorMessage is wrapped in single quotes while data prints through
        // FavoriteData.toString, giving a nested one-line dump; a null field prints as null.
        return "FavoritesResult{" +
                "errrCode=" + errrCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
