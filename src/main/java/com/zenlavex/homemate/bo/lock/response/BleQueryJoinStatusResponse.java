/*
 * Serializable reply to a join-status query with two int fields, nwkStatus and paried, each set
 * and read through its own accessor pair and printed by toString in declaration order.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 查询入网状态的响应
 */
public class BleQueryJoinStatusResponse implements Serializable {

    private int nwkStatus;
    private int paried;

    public int getNwkStatus() {
        return nwkStatus;
    }

    public void setNwkStatus(int nwkStatus) {
        this.nwkStatus = nwkStatus;
    }

    public int getParied() {
        return paried;
    }

    public void setParied(int paried) {
        this.paried = paried;
    }

    @Override
    public String toString() {
        return "BleQueryJoinStatusResponse{" + "nwkStatus=" + nwkStatus + ", " + "paried=" + paried + "}";
    }
}
