/*
 * Serializable type with no fields; toString prints just the class name and empty braces.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 场景权限的修改
 */
public class AuthoritySceneChange implements Serializable {


    @Override
    public String toString() {
        return "AuthoritySceneChange{" + "" + "}";
    }
}
