/*
 * Base for lock responses, holding one int userId that subclasses inherit, with a getter, a setter
 * and a toString.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 蓝牙门锁响应的基类
 */
public class BaseBleResponse implements Serializable {

    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BaseBleResponse{" + "userId=" + userId + "}";
    }
}
