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
}
