/*
 * Fetches scenes from the local SceneDao: either every scene of the current family, or the scenes
 * that match a list of scene authorities.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.authority.SceneAuthority;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景列表的转换
 */
public class SceneUtil {

    /**
     * 当前家庭的全部情景
     */
    public static List<Scene> getAllScenes() {
        List<Scene> scenes = new SceneDao().selAllScenes(FamilyManager.getCurrentFamilyId());
        // Never returns null, so callers can iterate without a check.
        return scenes != null ? scenes : new ArrayList<Scene>();
    }

    /**
     * 情景权限对应的本地情景；本地没有的情景（例如已删除）不在结果中
     */
    public static List<Scene> toScenes(List<SceneAuthority> authorities) {
        List<Scene> scenes = new ArrayList<>();
        if (authorities != null) {
            SceneDao sceneDao = new SceneDao();
            for (SceneAuthority authority : authorities) {
                // Null authorities and null sceneNo values are skipped without a query; the order
                // follows the input list, and a repeated sceneNo adds its scene twice.
                Scene scene = authority != null && authority.sceneNo != null ? sceneDao.selScene(authority.sceneNo) : null;
                if (scene != null) {
                    scenes.add(scene);
                }
            }
        }
        return scenes;
    }
}
