/*
 * Holds one access token string under the underscored name access_token, with a getter, a setter
 * and a toString that prints the value.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 红外码库的访问令牌
 */
public class MagicToken implements Serializable {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toString() {
        return "MagicToken{" + "access_token=" + access_token + "}";
    }
}
