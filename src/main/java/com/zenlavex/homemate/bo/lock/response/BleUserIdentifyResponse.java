/*
 * Serializable reply to user identification that carries two ints, recoverTime and failCount, each
 * set and read through its own accessors; both stay 0 until set, and toString prints them in
 * declaration order.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 用户验证的响应
 */
public class BleUserIdentifyResponse implements Serializable {

    private int recoverTime;
    private int failCount;

    public int getRecoverTime() {
        return recoverTime;
    }

    public void setRecoverTime(int recoverTime) {
        this.recoverTime = recoverTime;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    @Override
    public String toString() {
        return "BleUserIdentifyResponse{" + "recoverTime=" + recoverTime + ", " + "failCount=" + failCount + "}";
    }
}
