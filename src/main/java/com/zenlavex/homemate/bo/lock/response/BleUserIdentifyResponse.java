package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 用户验证的响应
 */
public class BleUserIdentifyResponse implements Serializable {

    private String recoverTime;
    private String failCount;

    public String getRecoverTime() {
        return recoverTime;
    }

    public void setRecoverTime(String recoverTime) {
        this.recoverTime = recoverTime;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    @Override
    public String toString() {
        return "BleUserIdentifyResponse{" + "recoverTime=" + recoverTime + ", " + "failCount=" + failCount + "}";
    }
}
