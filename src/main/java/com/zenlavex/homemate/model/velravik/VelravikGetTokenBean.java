/*
 * Holds the camera service account the server returns for the user: a user name, a uid, an access
 * token and a token secret. All four are text with getters and setters.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;

/**
 * The camera service account and token the server gives for the user (cmd answer of get token).
 */
public class VelravikGetTokenBean implements Serializable {
    private String danaUserName;
    private String danaUID;
    private String accessToken;
    /**
     * The secret is held next to the access token; both stay null until set, and nothing here
     * checks them.
     */
    private String tokenSecret;

    public String getDanaUserName() {
        return danaUserName;
    }

    public void setDanaUserName(String danaUserName) {
        this.danaUserName = danaUserName;
    }

    public String getDanaUID() {
        return danaUID;
    }

    public void setDanaUID(String danaUID) {
        this.danaUID = danaUID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    @Override
    public String toString() {
        return "VelravikGetTokenBean{" + "danaUserName=" + danaUserName + ", " + "danaUID=" + danaUID + ", " + "accessToken=" + accessToken + ", " + "tokenSecret=" + tokenSecret + "}";
    }
}
