/*
 * Hands out increasing item ids from a shared counter guarded by a lock, and orders scene lists so
 * the fixed all-on and all-off scenes come first.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景工具类
 */

public class LibSceneTool {
    private static final String LOCK = "ObtainItemIdLock";
    /**
     * Shared by every caller; the synchronized block around increment and read keeps ids returned
     * to different threads distinct.
     */
    private static volatile int sItemId = 1;

    public static int getItemId() {

        synchronized (LOCK) {
            // The first id handed out is 2.
            sItemId++;
            return sItemId;
        }
    }

    public static boolean isSystemScene(int onOffFlag) {
        return (onOffFlag == 0) || (onOffFlag == 1);
    }

    /**
     * 智能场景排序
     * 排序规则：全开、全关固定位置排前，其他场景保持原有顺序
     */
    public static List<Scene> sortScenes(List<Scene> scenes) {
        // Result is all-on (flag 1), then all-off (flag 0), then the rest in input order; if
        // several scenes share flag 0 or 1, only the last of each is kept. Example: [A(5), B(0),
        // C(1)] becomes [C, B, A].
        List<Scene> tempScenes = new ArrayList<>();
        if (scenes != null && !scenes.isEmpty()) {
            Scene allOnScene = null;
            Scene allOffScene = null;
            List<Scene> otherScenes = new ArrayList<>();
            for (Scene scene : scenes) {

                int onOffFlag = scene.getOnOffFlag();
                if (onOffFlag == 0) {
                    allOffScene = scene;
                } else if (onOffFlag == 1) {
                    allOnScene = scene;
                } else {
                    otherScenes.add(scene);
                }
            }
            tempScenes = new ArrayList<>();
            if (allOnScene != null) {
                tempScenes.add(allOnScene);
            }
            if (allOffScene != null) {
                tempScenes.add(allOffScene);
            }
            tempScenes.addAll(otherScenes);
        }
        return tempScenes;
    }
}
