/*
 * Pairs a user id with an isAuthorized int. The int is a plain value rather than a boolean: it
 * defaults to 0 and the setter does not check its range.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 通知授权
 */
public class NotificationAuth implements Serializable {

    private String userId;
    private int isAuthorized;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    @Override
    public String toString() {
        return "NotificationAuth{" + "userId=" + userId + ", " + "isAuthorized=" + isAuthorized + "}";
    }
}
