/*
 * Outcome at the end of login, kept outside BaseEvent: the one constructor writes the same code
 * into result and serverLoginResult, and with no setters the two getters always return the same
 * value.
 */
package com.zenlavex.homemate.event.login;

import java.io.Serializable;

/**
 * 登录流程结束的结果。serverLoginResult是服务器登录的结果，与result相同。
 */
public class Login365Event implements Serializable {

    private int result;
    private int serverLoginResult;

    public Login365Event(int result) {
        this.result = result;
        this.serverLoginResult = result;
    }

    public int getResult() {
        return result;
    }

    public int getServerLoginResult() {
        return serverLoginResult;
    }

    @Override
    public String toString() {
        return "Login365Event{" +
                "result=" + result +
                ", serverLoginResult=" + serverLoginResult +
                '}';
    }
}
