/*
 * One scene, an id and a name, from a third-party platform's scene sync reply; the class itself
 * reads its fields only in toString.
 */
package com.zenlavex.homemate.user.thirdplatform.bean;

import java.io.Serializable;

/**
 * 第三方平台情景列表同步回复中的一个情景（由Gson解析）
 */
public class ThirdPlatScenes implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sceneId;
    private String sceneName;

    @Override
    public String toString() {
        return "ThirdPlatScenes{sceneId='" + sceneId + "', sceneName='" + sceneName + "'}";
    }
}
