/*
 * Pairs a scene number with a boolean authorized flag, exposed through getters and setters.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 场景权限的一项
 */
public class AuthoritySceneItem implements Serializable {

    /**
     * sceneNo is null until set, and toString then prints it as null.
     */
    private String sceneNo;
    private boolean authorized;

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    /**
     * A new item starts unauthorized because the boolean defaults to false.
     */
    public boolean getAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    @Override
    public String toString() {
        return "AuthoritySceneItem{" + "sceneNo=" + sceneNo + ", " + "authorized=" + authorized + "}";
    }
}
