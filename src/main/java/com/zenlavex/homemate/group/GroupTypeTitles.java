/*
 * Maps a device group type to its screen title, read from app resources.
 */
package com.zenlavex.homemate.group;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 设备组类型对应的标题
 */
public class GroupTypeTitles {

    /**
     * 色温灯组
     */
    public static final int COLOR_TEMPERATURE = 4;

    /**
     * @return 组类型的标题；色温灯组（4）之外的类型为通用的组标题
     */
    public static String getTitle(int groupType) {
        // Any value other than 4, including 0 or negative ones, gets the generic group title.
        int resId = groupType == COLOR_TEMPERATURE ? R.string.color_temperature_group : R.string.group_device_title;
        return ViHomeApplication.getAppContext().getString(resId);
    }
}
