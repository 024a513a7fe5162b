/*
 * Holds one data string beside Result's code and message, stored exactly as set.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * The device's SDK settings.
 */
public class QueryForSDKResult extends Result implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
