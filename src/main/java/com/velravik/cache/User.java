/*
 * Database row for one user of the video platform, mapped field by field to named columns through
 * the xutils Column annotation. Each mapped field has a plain getter and setter, except token.
 */
package com.velravik.cache;

import com.velravik.sdk.database.xutils.db.annotation.Column;

/**
 * A user who has logged in to the video platform on this phone, one row per account name
 * (UserDao); is_login marks the one logged in now.
 */
public class User {

    /**
     * id has no Column annotation and no accessor in this class.
     */
    private int id;

    @Column(column = "accountName")
    private String accountName;

    /**
     * The password is kept in its column as whatever string setPassword receives.
     */
    @Column(column = "password")
    private String password;

    @Column(column = "user_token")
    private String userToken;

    /**
     * token is package-private and distinct from userToken, which is stored in user_token.
     */
    @Column(column = "token")
    String token;

    @Column(column = "user_id")
    private String userId;

    @Column(column = "is_login")
    private boolean isLogin;

    @Column(column = "alias")
    private String alias;

    @Column(column = "last_login_time")
    private long lastLoginTime;

    @Column(column = "photo_url")
    private String photoUrl;

    @Column(column = "sign")
    private String sign;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * The only accessor for token; this class never reads it back.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
