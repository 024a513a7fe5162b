/*
 * Holds a scene number and its bind flag as public fields, read and written directly without
 * accessors.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 场景权限
 */
public class SceneAuthority implements Serializable {


    @Override
    public String toString() {
        return "SceneAuthority{" + "" + "}";
    }

    /**
     * 情景编号
     */
    public String sceneNo;
    /**
     * 1：已绑定（授权），0：未绑定
     */
    public int isAuthorized;
}
