/*
 * Picks the icon shown for a linkage condition type in scene lists.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 智能场景（联动）列表的显示
 */
public class IntelligentSceneTool {

    /**
     * 联动条件类型的图标：定时为时钟，设备条件为该条件第一种设备类型的图标，其它为自动化图标
     *
     * @param listStyle 联动列表中的样式（白色时钟）
     */
    public static int getConditionIconResId(int conditionType, boolean listStyle) {
        if (conditionType == 35) {
            return listStyle ? R.drawable.icon_time_white : R.drawable.bg_time_current;
        }
        // Falls back to sensor module device types when the plain lookup finds none; the first
        // type found decides the icon.
        List<Integer> deviceTypes = SceneLinkageTool.getDeviceTypes(conditionType);
        if (deviceTypes.isEmpty()) {
            deviceTypes = SceneLinkageTool.getSensorModuleDeviceTypes(conditionType);
        }
        if (!deviceTypes.isEmpty()) {
            return DeviceTool.getSecurityRecordIconByType(deviceTypes.get(0));
        }
        return R.drawable.linkage_list_icon_robotization;
    }
}
