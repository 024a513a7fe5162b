/*
 * Describes one account a camera is shared with by four text fields: user id, user name, phone and
 * email. Each field has a getter and setter, and toString prints all four.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;

/**
 * An account a camera is shared with.
 */
public class ShareAccoutBean implements Serializable {
    private String userId;
    private String userName;
    /**
     * Phone and email are plain strings with no format check; either may be null.
     */
    private String phone;
    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "ShareAccoutBean{" + "userId=" + userId + ", " + "userName=" + userName + ", " + "phone=" + phone + ", " + "email=" + email + "}";
    }
}
