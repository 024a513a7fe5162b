/*
 * Tracks per family, in a preferences file of its own, whether the default scenes have already
 * been sorted. The reader first migrates an older sort_state entry that has no family id. If that
 * entry holds true, it is copied to the current family's key; the old entry is removed either way.
 * The per-family key is SORT_STATE followed by the family id.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.family.FamilyManager;

public class SceneCache {

    private static final String DEFAULT_SCENE_ALREADY_SORT = "default_scene_alread_sort";

    private static final String SORT_STATE = "sort_state";

    /**
     * 返回默认场景是否已经排序;
     *
     * @return
     */
    public static boolean defaultSceneAlreadSort() {
        boolean showed = false;
        Context context = ViHomeApplication.getContext();
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences(DEFAULT_SCENE_ALREADY_SORT, Context.MODE_PRIVATE);
            // Locking on the string literal uses the interned "ViHome_SPF" object, so this block
            // is mutually exclusive with any other code that synchronizes on that same literal.
            synchronized ("ViHome_SPF") {
                if (share.contains(SORT_STATE)) {
                    boolean isSort = share.getBoolean(SORT_STATE, false);
                    if (isSort) {
                        // setDefaultSceneAlreadSort writes with apply(), which updates the
                        // in-memory map immediately, so the per-family read below already sees
                        // true.
                        setDefaultSceneAlreadSort();
                    }
                    SharedPreferences.Editor editor = share.edit();
                    //清空存储的状态
                    editor.remove(SORT_STATE);
                    editor.apply();
                }
                String sort_state = SORT_STATE + FamilyManager.getCurrentFamilyId();
                showed = share.getBoolean(sort_state, false);
            }
        }
        return showed;
    }

    /**
     * 设置默认场景是否已经排序
     *
     */
    public static void setDefaultSceneAlreadSort() {
        String familyId = FamilyManager.getCurrentFamilyId();
        setDefaultSceneAlreadSort(familyId, true);
    }

    /**
     * 设置默认场景是否已经排序
     *
     * @param familyId
     * @param isSort
     */
    public static void setDefaultSceneAlreadSort(String familyId, boolean isSort) {
        Context context = ViHomeApplication.getContext();
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences(DEFAULT_SCENE_ALREADY_SORT, Context.MODE_PRIVATE);
            //获取editor
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(SORT_STATE + familyId, isSort);
            //提交生成的文件
            editor.apply();
        }


    }
}
