package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 查询入网状态的响应
 */
public class BleQueryJoinStatusResponse implements Serializable {

    private String nwkStatus;
    private String paried;

    public String getNwkStatus() {
        return nwkStatus;
    }

    public void setNwkStatus(String nwkStatus) {
        this.nwkStatus = nwkStatus;
    }

    public String getParied() {
        return paried;
    }

    public void setParied(String paried) {
        this.paried = paried;
    }

    @Override
    public String toString() {
        return "BleQueryJoinStatusResponse{" + "nwkStatus=" + nwkStatus + ", " + "paried=" + paried + "}";
    }
}
