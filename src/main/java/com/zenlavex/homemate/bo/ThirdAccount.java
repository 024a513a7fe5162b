/*
 * Bean for a linked third-party account: ids, a user name, a token string, a file string and two
 * int type fields. They are set through setters without checks and printed by toString together
 * with the BaseBo parent's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 第三方账号
 */
public class ThirdAccount extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String thirdAccountId;
    private String userId;
    private String thirdId;
    private String thirdUserName;
    /**
     * Stored as given; toString includes this value in its output.
     */
    private String token;
    private String file;
    /**
     * userType and registerType are plain ints that default to 0.
     */
    private int userType;
    private int registerType;

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    @Override
    public String toString() {
        return "ThirdAccount{" + "thirdAccountId=" + thirdAccountId + ", " + "userId=" + userId + ", " + "thirdId=" + thirdId + ", " + "thirdUserName=" + thirdUserName + ", " + "token=" + token + ", " + "file=" + file + ", " + "userType=" + userType + ", " + "registerType=" + registerType + "}" + super.toString();
    }

    /**
     * Has a getter but no setter in this class, so it stays null unless it is set from outside
     * these accessors; toString leaves it out.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }
}
