/*
 * Tallies a list of linkage conditions in one pass of count, and setConditions is only another way
 * to call it. count sets all six counters to zero first, so a repeat call reflects only the newest
 * list, and a null list leaves every counter at zero. Each non-null condition whose linkageType is
 * not 9 is counted twice: once as a device or non-device condition, and once as an event or status
 * condition. So priorityOneCount plus priorityTwoCount always equals conditionCount plus
 * extraConditionCount.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 统计一组联动条件：设备条件、设备以外的条件（定时、位置等）、事件型与状态型条件的个数。
 * 延时（linkageType 9）不算条件。
 */
public class LinkageConditionCounter {
    private int conditionCount;
    private int extraConditionCount;
    private int sameDeviceConditionCount;
    private int linkageConditionCount;
    private int priorityOneCount;
    private int priorityTwoCount;

    public void setConditions(List<LinkageCondition> conditions) {
        count(conditions);
    }

    public void count(List<LinkageCondition> conditions) {
        conditionCount = 0;
        extraConditionCount = 0;
        sameDeviceConditionCount = 0;
        linkageConditionCount = 0;
        priorityOneCount = 0;
        priorityTwoCount = 0;
        if (conditions == null) {
            return;
        }
        // deviceIds holds the ids seen so far, and a failed add means an earlier condition used
        // the same device. Example: conditions on device A, on device A again, and one with no
        // device give conditionCount 2, sameDeviceConditionCount 1 and extraConditionCount 1.
        Set<String> deviceIds = new HashSet<String>();
        for (LinkageCondition condition : conditions) {
            // Null entries and delays (type 9) are skipped before any counter moves.
            if (condition == null || condition.getLinkageType() == 9) {
                continue;
            }
            String deviceId = condition.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                conditionCount++;
                if (!deviceIds.add(deviceId)) {
                    sameDeviceConditionCount++;
                }
            } else {
                extraConditionCount++;
            }
            int linkageType = condition.getLinkageType();
            // Types 0 and 3 are counted whether or not the condition has a device id.
            if (linkageType == 0 || linkageType == 3) {
                linkageConditionCount++;
            }
            if (SceneConditionHelper.isEventCondition(condition)) {
                priorityOneCount++;
            } else {
                priorityTwoCount++;
            }
        }
    }

    /**
     * 设备条件的个数
     */
    public int getConditionCount() {
        return conditionCount;
    }

    /**
     * 不关联设备的条件（定时、位置等）的个数
     */
    public int getExtraConditionCount() {
        return extraConditionCount;
    }

    /**
     * 与前面的条件是同一设备的条件个数
     */
    public int getSameDeviceConditionCount() {
        return sameDeviceConditionCount;
    }

    /**
     * 设备数字联动、无线开关联动条件的个数
     */
    public int getLinkageConditionCount() {
        return linkageConditionCount;
    }

    /**
     * 事件型条件的个数
     */
    public int getPriorityOneCount() {
        return priorityOneCount;
    }

    /**
     * 状态型条件的个数
     */
    public int getPriorityTwoCount() {
        return priorityTwoCount;
    }
}
