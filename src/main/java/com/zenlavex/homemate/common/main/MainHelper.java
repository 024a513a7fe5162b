/*
 * Maps a bottom-tab tag of the form "id|name" to a default text colour list, icon or label. Each
 * method rejects an empty tag, or a tag not split into exactly two parts starting with "id", and
 * then falls back to its default.
 */
package com.zenlavex.homemate.common.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenlavex.homemate.R;

public class MainHelper {
    /**
     * 获取首页tab默认字体颜色
     * @param context
     * @param idTag
     * @return
     */
    public static ColorStateList getTabDefaultColors(Context context, String idTag) {
        // Empty or null tags fall back at once, so split is never called on null.
        if (TextUtils.isEmpty(idTag)) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        }

        // The pipe is escaped because split takes a regex, and an unescaped "|" would split
        // between every character. For example, "id|scene_default" gives ["id", "scene_default"],
        // while "id|" gives only ["id"] because trailing empty parts are dropped.
        String[] splitTag = idTag.split("\\|");
        //判断idTag是否正确
        if (splitTag.length != 2 || !splitTag[0].equals("id")) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        }
        // Each known tag and the fallback below return the same selector, so every input gets the
        // same colours.
        String tagId = splitTag[1];
        if (tagId.equals("home_default")) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        } else if (tagId.equals("scene_default")) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        } else if (tagId.equals("secure_default")) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        } else if (tagId.equals("my_default")) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        } else if (tagId.equals("voice_default")) {
            return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
        }
        return context.getResources().getColorStateList(R.color.main_bottom_tab_font_selector);
    }

    /**
     * 获取首页tab的默认按钮图标
     * @param context
     * @param idTag
     * @return
     */
    public static Drawable getTabDefaultImg(Context context, String idTag){
        // The personal-tab selector is the fallback for every tag that is empty, malformed or
        // unknown.
        if (TextUtils.isEmpty(idTag)) {
            return context.getResources().getDrawable(R.drawable.main_bottom_tab_personal_selector);
        }

        String[] splitTag = idTag.split("\\|");
        //判断idTag是否正确
        if (splitTag.length != 2 || !splitTag[0].equals("id")) {
            return context.getResources().getDrawable(R.drawable.main_bottom_tab_personal_selector);
        }

        String tagId = splitTag[1];
        // For example, "id|home_default" reaches this check and gets the home selector, while
        // "name|home_default" already fell back above.
        if (tagId.equals("home_default")) {
            return context.getResources().getDrawable(R.drawable.main_bottom_tab_home_selector);
        }
        if (tagId.equals("scene_default")) {
            return context.getResources().getDrawable(R.drawable.main_bottom_tab_scene_selector);
        }
        if (tagId.equals("secure_default")) {
            return context.getResources().getDrawable(R.drawable.main_bottom_tab_security_selector);
        }
        if (tagId.equals("my_default")) {
            return context.getResources().getDrawable(R.drawable.main_bottom_tab_personal_selector);
        }
        if (tagId.equals("voice_default")) {
            // The voice tab uses a home_tab selector, unlike the main_bottom_tab names of the
            // other four.
            return context.getResources().getDrawable(R.drawable.home_tab_voice_selector);
        }

        return context.getResources().getDrawable(R.drawable.main_bottom_tab_personal_selector);
    }

    /**
     * 获取首页tab默认名称
     * @param context
     * @param idTag
     * @return
     */
    public static String getTabDefaultName(Context context, String idTag) {
        // Labels fall back to an empty string rather than a default name, unlike the icon lookup.
        if (TextUtils.isEmpty(idTag)) {
            return "";
        }
        String[] splitTag = idTag.split("\\|");
        //判断idTag是否正确
        if (splitTag.length != 2 || !splitTag[0].equals("id")) {
            return "";
        }
        String tagId = splitTag[1];
        if (tagId.equals("home_default")) {
            return context.getResources().getString(R.string.main_bottom_tab_home);
        }
        if (tagId.equals("scene_default")) {
            return context.getResources().getString(R.string.main_bottom_tab_smart_scene);
        }
        if (tagId.equals("secure_default")) {
            return context.getResources().getString(R.string.main_bottom_tab_security);
        }
        if (tagId.equals("my_default")) {
            return context.getResources().getString(R.string.main_bottom_tab_personal);
        }
        if (tagId.equals("voice_default")) {
            return context.getResources().getString(R.string.main_bottom_tab_voice);
        }

        // Unknown tag names such as "id|other" end here.
        return "";
    }
}
