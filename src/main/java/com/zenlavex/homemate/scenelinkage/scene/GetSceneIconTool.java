/*
 * Maps a scene's numeric picture code (0 to 11) to Android resource ids: add/edit icons,
 * scene-list icons, background pictures, style label strings and linkage-list icons. Every lookup
 * is a switch that runs after a preset default. Each default equals the resource for code 11, so
 * any code outside 0 to 11 gets the generic scene resource. getSceneIconResId puts an on/off check
 * in front of the list-icon lookup. All methods are static and keep no state, so callers can pass
 * one code to several of them and get matching icon, picture and label.
 */
package com.zenlavex.homemate.scenelinkage.scene;

import com.zenlavex.homemate.R;

/**
 * Holds only static lookups. The same code N means the same scene kind in every method, such as 3
 * for night or sleep and 9 for all lights on.
 */
public class GetSceneIconTool {

    /**
     * 添加,编辑情景根据类型获取对应的图标
     *
     * @param pic
     */
    public static int getSceneIconResId_addAndEdit(int pic) {
        // Preset default. A negative code or one above 11 matches no case and returns this generic
        // drawable, the same one as code 11.
        int iconResId = R.drawable.scene_list_scene;
        switch (pic) {
            case 0:
                iconResId = R.drawable.scene_list_backhome;
                break;
            case 1:
                iconResId = R.drawable.scene_list_goaway;
                break;
            case 2:
                iconResId = R.drawable.scene_list_getup;
                break;
            case 3:
                iconResId = R.drawable.scene_list_sleep;
                break;
            case 4:
                iconResId = R.drawable.scene_icon_recreation;
                break;
            case 5:
                iconResId = R.drawable.scene_list_relax;
                break;
            case 6:
                iconResId = R.drawable.scene_list_meetting;
                break;
            case 7:
                iconResId = R.drawable.scene_list_dinner;
                break;
            case 8:
                iconResId = R.drawable.scene_list_recreation;
                break;
            case 9:
                iconResId = R.drawable.scene_list_full_on;
                break;
            case 10:
                iconResId = R.drawable.scene_list_full_off;
                break;
            case 11:
                iconResId = R.drawable.scene_list_scene;
                break;
        }
        return iconResId;
    }

    /**
     * 获取场景的图标
     *
     * @param onOff
     * @param pic
     * @return
     */
    public static int getSceneIconResId(int onOff, int pic) {
        // onOff wins over pic. A value of 1 gives the full-lights icon and 0 gives the
        // lights-closed icon, the same drawables as list codes 9 and 10. Any other onOff value
        // looks pic up in the list table. For example, onOff 2 with pic 3 returns
        // scene_icon_night.
        int iconResId;
        if (onOff == 1) {
            iconResId = R.drawable.scene_icon_full_lights;
        } else if (onOff == 0) {
            iconResId = R.drawable.scene_icon_light_closed;
        } else {
            iconResId = getSceneIconResId_scenList(pic);
        }
        return iconResId;
    }

    /**
     * 获取场景列表的场景图标
     *
     * @param pic
     * @return
     */
    public static int getSceneIconResId_scenList(int pic) {
        // Default for codes outside 0 to 11; it equals the resource for code 11.
        int iconResId = R.drawable.scene_icon_scene;
        switch (pic) {
            case 0:
                iconResId = R.drawable.scene_icon_go_home;
                break;
            case 1:
                iconResId = R.drawable.scene_icon_go_away;
                break;
            case 2:
                iconResId = R.drawable.scene_icon_morning;
                break;
            case 3:
                iconResId = R.drawable.scene_icon_night;
                break;
            case 4:
                iconResId = R.drawable.scene_icon_entertainment;
                break;
            case 5:
                iconResId = R.drawable.scene_icon_leisure;
                break;
            case 6:
                iconResId = R.drawable.scene_icon_parlor;
                break;
            case 7:
                iconResId = R.drawable.scene_icon_dining;
                break;
            case 8:
                iconResId = R.drawable.scene_icon_movie;
                break;
            case 9:
                iconResId = R.drawable.scene_icon_full_lights;
                break;
            case 10:
                iconResId = R.drawable.scene_icon_light_closed;
                break;
            case 11:
                iconResId = R.drawable.scene_icon_scene;
                break;
        }

        return iconResId;
    }

    /**
     * 场景的背景图
     *
     * @param pic
     * @return
     */
    public static int getSceneBgResId_scenList(int pic) {
        // Background-picture default. Unknown codes get the common picture, the same as code 11.
        int iconResId = R.drawable.scene_pic_common_new;
        switch (pic) {
            case 0:
                iconResId = R.drawable.scene_pic_go_home_new;
                break;
            case 1:
                iconResId = R.drawable.scene_pic_go_away_new;
                break;
            case 2:
                iconResId = R.drawable.scene_pic_morning_new;
                break;
            case 3:
                iconResId = R.drawable.scene_pic_night_new;
                break;
            case 4:
                iconResId = R.drawable.scene_pic_entertainment_new;//娱乐
                break;
            case 5:
                iconResId = R.drawable.scene_pic_leisure_new;
                break;
            case 6:
                iconResId = R.drawable.scene_pic_parlor_new;
                break;
            case 7:
                iconResId = R.drawable.scene_pic_dining_new;
                break;
            case 8:
                iconResId = R.drawable.scene_pic_movie_new;
                break;
            case 9:
                iconResId = R.drawable.scene_pic_full_lights_new;
                break;
            case 10:
                iconResId = R.drawable.scene_pic_light_closed_new;
                break;
            case 11:
                iconResId = R.drawable.scene_pic_common_new;
                break;
        }

        return iconResId;
    }

    /**
     * 场景风格的文字
     *
     * @param pic
     * @return
     */
    public static int getSceneStyleResId_scenList(int pic) {
        // The values here are R.string ids, not drawables, even though the variable is named
        // iconResId. Unknown codes get the common style text.
        int iconResId = R.string.common_style;
        switch (pic) {
            case 0:
                iconResId = R.string.go_home_style;
                break;
            case 1:
                iconResId = R.string.go_away_style;
                break;
            case 2:
                iconResId = R.string.morning_style;
                break;
            case 3:
                iconResId = R.string.night_style;
                break;
            case 4:
                iconResId = R.string.entertainment_style;//娱乐
                break;
            case 5:
                iconResId = R.string.leisure_style;
                break;
            case 6:
                iconResId = R.string.parlor_style;
                break;
            case 7:
                iconResId = R.string.dining_style;
                break;
            case 8:
                iconResId = R.string.movie_style;
                break;
            case 9:
                iconResId = R.string.full_lights_style;
                break;
            case 10:
                iconResId = R.string.light_closed_style;
                break;
            case 11:
                iconResId = R.string.common_style;
                break;
        }

        return iconResId;
    }

    /**
     * 获取自动化的场景图标
     *
     * @param pic
     * @return
     */
    public static int getLinkageSceneIconResId(int pic) {
        // Linkage-list default. Unknown codes fall back to the generic linkage scene icon, as code
        // 11 does.
        int iconResId = R.drawable.linkage_list_scene;
        switch (pic) {
            case 0:
                iconResId = R.drawable.linkage_list_backhome;
                break;
            case 1:
                iconResId = R.drawable.linkage_list_goaway;
                break;
            case 2:
                iconResId = R.drawable.linkage_list_getup;
                break;
            case 3:
                iconResId = R.drawable.linkage_list_sleep;
                break;
            case 4:
                iconResId = R.drawable.linkage_list_entertainment;//娱乐
                break;
            case 5:
                iconResId = R.drawable.linkage_list_relax;
                break;
            case 6:
                iconResId = R.drawable.linkage_list_meetting;
                break;
            case 7:
                iconResId = R.drawable.linkage_list_dinner;
                break;
            case 8:
                iconResId = R.drawable.linkage_list_recreation;
                break;
            case 9:
                iconResId = R.drawable.linkage_list_full_on;
                break;
            case 10:
                iconResId = R.drawable.linkage_list_full_off;
                break;
            case 11:
                iconResId = R.drawable.linkage_list_scene;
                break;
        }

        return iconResId;
    }
}
