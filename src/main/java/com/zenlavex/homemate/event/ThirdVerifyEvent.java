/*
 * Result of verifying a third-party account: besides cmd, serial and result it carries the userId
 * and password returned by the server, both set in the constructor and replaceable through
 * setters.
 */
package com.zenlavex.homemate.event;

/**
 * 第三方账号验证的结果，带服务器返回的userId和密码
 */
public class ThirdVerifyEvent extends BaseEvent {

    /**
     * Both values are stored as given; a null or empty string is passed on unchanged to whoever
     * reads the event.
     */
    private String userId;
    private String password;

    public ThirdVerifyEvent(int cmd, long serial, int result, String userId, String password) {
        super(cmd, serial, result);
        this.userId = userId;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "ThirdVerifyEvent{" + "userId=" + userId + ", " + "password=" + password + "}" + super.toString();
    }
}
