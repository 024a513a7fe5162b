/*
 * Serializable reply to adding identify info over BLE; it carries one int, valid_nbr, which is set
 * and read through its accessors and printed by toString.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 添加验证信息的响应
 */
public class BleAddIdentifyInfoResponse implements Serializable {

    private int valid_nbr;

    public int getValid_nbr() {
        return valid_nbr;
    }

    public void setValid_nbr(int valid_nbr) {
        this.valid_nbr = valid_nbr;
    }

    @Override
    public String toString() {
        return "BleAddIdentifyInfoResponse{" + "valid_nbr=" + valid_nbr + "}";
    }
}
