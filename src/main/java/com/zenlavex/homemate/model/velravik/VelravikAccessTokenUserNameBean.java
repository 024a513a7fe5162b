/*
 * Holds a camera service user name together with its access token, as two text fields with
 * accessors.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;

/**
 * A camera service user name with its access token.
 */
public class VelravikAccessTokenUserNameBean implements Serializable {
    private String userName;
    /**
     * The token is kept as given; nothing here checks, refreshes or expires it.
     */
    private String accessToken;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "VelravikAccessTokenUserNameBean{" + "userName=" + userName + ", " + "accessToken=" + accessToken + "}";
    }
}
