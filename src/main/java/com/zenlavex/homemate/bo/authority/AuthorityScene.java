/*
 * Holds only a public sceneNo field, which toString leaves out of its output.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 场景权限
 */
public class AuthorityScene implements Serializable {


    @Override
    public String toString() {
        return "AuthorityScene{" + "" + "}";
    }

    public String sceneNo;
}
