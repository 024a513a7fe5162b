/*
 * Collects the outcome of one login in public mutable fields with no accessors: who logged in, the
 * result code, and flags for server reply, local lookup, online server use and completion.
 * toString prints every field.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 登录状态
 */

public class LoginState implements Serializable {


    /**
     * 登录成功的用户名
     */
    public String userName;

    /**
     * 登录成功的uid
     */
    public String uid;

    /**
     * model
     */
    public String model;

    /**
     * 登录返回结果
     */
    public int loginResult;

    /**
     * 是否返回了登录的结果，无论成功或者失败
     */
    public boolean isServerReturn;

    /**
     * 是否在本地找到了用户
     */
    public boolean isFoundAtLocal;

    /**
     * 是否在线上服务器进行了登录
     */
    public boolean onlineServer;

    /**
     * 是否登录完成（服务器返回了登录的结果）
     */
    public boolean isLoginFinish;

    /**
     * 是否所有action都执行完毕
     */
    public boolean isAllActionFinish;


    @Override
    public String toString() {
        // Each string value is closed by the quote that opens the next label, so a userName of "a"
        // prints as userName='a'.
        return "LoginState{" +
                "userName='" + userName +
                "', uid='" + uid +
                "', model='" + model +
                "', loginResult=" + loginResult +
                ", isServerReturn=" + isServerReturn +
                ", isFoundAtLocal=" + isFoundAtLocal +
                ", onlineServer=" + onlineServer +
                ", isLoginFinish=" + isLoginFinish +
                ", isAllActionFinish=" + isAllActionFinish +
                '}';
    }
}
