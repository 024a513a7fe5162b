/*
 * Maps an integer scene type to its drawable icon and its string name resource, falling back to a
 * default for any unmatched type.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.R;

/**
 * 场景
 */
public class SceneTool {

    public static final int SCENE_DEFAULT_PIC = 11;
    /**
     * change scene type to scene pic resource id
     */
    public static int getSceneIconResId(int sceneType) {

        // Types 1 to 8 have their own icons. Every other value, including 9 and 0, keeps the
        // scene_other default.
        int resultPic = R.drawable.scene_other;
        switch (sceneType) {
            case 1:
                resultPic = R.drawable.scene_all_on;
                break;
            case 2:
                resultPic = R.drawable.scene_all_off;
                break;
            case 3:
                resultPic = R.drawable.scene_at_home;
                break;
            case 4:
                resultPic = R.drawable.scene_leave;
                break;
            case 5:
                resultPic = R.drawable.scene_movie;
                break;
            case 6:
                resultPic = R.drawable.scene_rest;
                break;
            case 7:
                resultPic = R.drawable.scene_dinner;
                break;
            case 8:
                resultPic = R.drawable.scene_customer;
                break;
        }
        return resultPic;
    }

    /**
     * Unlike the icon mapping, type 9 has an explicit name (scene_other). Any value outside 1 to 9
     * falls back to the app_name string; for example, 0 gives app_name.
     */
    public static int getSceneTypeNameResId(int type) {
        int tipResId = R.string.app_name;
        switch (type) {

            case 1://全开
                tipResId = R.string.scene_all_on;
                break;
            case 2://全关
                tipResId = R.string.scene_all_off;
                break;
            case 3://回家
                tipResId = R.string.scene_at_home;
                break;
            case 4://离家
                tipResId = R.string.scene_leave;
                break;
            case 5://电影
                tipResId = R.string.scene_movie;
                break;
            case 6://休息
                tipResId = R.string.scene_rest;
                break;
            case 7://就餐
                tipResId = R.string.scene_dinner;
                break;
            case 8://自定义
                tipResId = R.string.scene_customer;
                break;
            case 9://其他
                tipResId = R.string.scene_other;
                break;
        }
        return tipResId;
    }
}
