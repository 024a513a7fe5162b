/*
 * Serializable room authority type with no fields, so toString always prints empty braces.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 房间权限
 */
public class AuthorityRoom implements Serializable {


    @Override
    public String toString() {
        return "AuthorityRoom{" + "" + "}";
    }
}
