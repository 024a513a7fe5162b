/*
 * Serializable device authority type with no fields; toString prints empty braces.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 设备权限
 */
public class AuthorityDevice implements Serializable {


    @Override
    public String toString() {
        return "AuthorityDevice{" + "" + "}";
    }
}
