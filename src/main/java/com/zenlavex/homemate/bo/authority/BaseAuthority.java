package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 权限的基类
 */
public class BaseAuthority implements Serializable {


    @Override
    public String toString() {
        return "BaseAuthority{" + "" + "}";
    }

    /**
     * The id of the authorized object (a scene number, a device id, ...).
     */
    public String objId;
    /**
     * 1: authorized, 0: not.
     */
    public int isAuthorized;
}
