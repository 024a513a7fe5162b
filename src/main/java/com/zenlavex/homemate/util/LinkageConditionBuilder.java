/*
 * Assembles the condition list of a linkage after the user picks a condition. buildConditions
 * copies the existing conditions and builds one new condition by type: timed, parking, home
 * location or device. It removes the same-priority conditions the new one replaces through
 * removeSameConditions and appends the new one. addDefaultEffectiveConditions then appends
 * whichever time-range or weekday conditions are missing. New and default conditions take the
 * linkage id found in the existing list, and getConditionTextResId separately maps condition types
 * to list labels.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.smarthome.mumbiplug.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择条件后生成联动条件列表：新条件替换同一优先级下同一设备（或同一类）的旧条件，
 * 并补上联动默认的生效时间条件（linkageType 1、2）。
 */
public class LinkageConditionBuilder {
    /**
     * 停车场（车辆进入/离开小区）条件：uid为小区id，deviceId为车牌，authorizedId为小区名称
     */
    public static final int LINKAGE_TYPE_EP_PARK = 5;
    /**
     * 家庭位置条件：condition 0为到家，1为离家；authorizedId为家庭成员的userId，空为任何成员
     */
    public static final int LINKAGE_TYPE_LOCATION = 6;
    public static final int LOCATION_ARRIVE = 0;
    public static final int LOCATION_LEAVE = 1;

    /**
     * 条件类型的名称（设备条件列表中每一项的文字）。
     * 7、8、33、34的文字带一个%s，由调用者填入测量的量。
     */
    public static int getConditionTextResId(int conditionType) {
        // Several types share one label; for example 3, 10 and 26 all show the alarm text. Any
        // unlisted type shows the generic text.
        switch (conditionType) {
            case 1:
            case 36:
                return R.string.linkage_condition_lock_open;
            case 3:
            case 10:
            case 12:
            case 14:
            case 16:
            case 21:
            case 24:
            case 30:
                return R.string.linkage_condition_alarm;
            case 4:
            case 11:
            case 13:
            case 15:
            case 17:
            case 22:
            case 25:
            case 31:
                return R.string.linkage_condition_alarm_clear;
            case 5:
                return R.string.linkage_condition_someone;
            case 7:
            case 8:
            case 33:
            case 34:
                return R.string.linkage_condition_value_reach;
            case 9:
                return R.string.linkage_condition_click;
            case 32:
                return R.string.linkage_condition_double_click;
            case 18:
            case 23:
            case 28:
                return R.string.linkage_condition_sos;
            case 19:
                return R.string.linkage_condition_brightness_higher;
            case 20:
                return R.string.linkage_condition_brightness_lower;
            case 26:
            case 27:
            case 29:
                return R.string.linkage_condition_alarm;
            case 46:
                return R.string.linkage_condition_door_open;
            case 47:
                return R.string.linkage_condition_door_close;
            default:
                return R.string.linkage_condition_type_other;
        }
    }

    public static List<LinkageCondition> buildConditions(Device device, List<LinkageCondition> linkageConditions,
                                                         int conditionType, int priorityLevel, String conditionRelation) {
        // Delegates with no parking json and no time values.
        return buildConditions(device, linkageConditions, conditionType, priorityLevel, conditionRelation, null);
    }

    /**
     * 生成选择的条件并合并到已有条件中，返回新的列表（不修改传入的列表）
     *
     * @param device            条件设备，定时、停车场、家庭位置条件为null
     * @param conditionType     条件类型
     * @param priorityLevel     新条件的优先级
     * @param conditionRelation 条件关系（or/and），只作记录
     * @param object            停车场条件的json（uid、deviceId、condition、authorizedId）
     * @param time              定时条件：星期、时、分
     */
    public static List<LinkageCondition> buildConditions(Device device, List<LinkageCondition> linkageConditions,
                                                         int conditionType, int priorityLevel, String conditionRelation,
                                                         JSONObject object, int... time) {
        // The caller's list is never modified, but the condition objects in the copy are the same
        // instances.
        List<LinkageCondition> result = new ArrayList<>();
        String linkageId = null;
        if (linkageConditions != null) {
            for (LinkageCondition linkageCondition : linkageConditions) {
                if (linkageCondition == null) {
                    continue;
                }
                // Keeps looking until a condition with a non-empty linkage id is found, so a
                // leading entry without an id does not leave the id blank.
                if (TextUtils.isEmpty(linkageId)) {
                    linkageId = linkageCondition.getLinkageId();
                }
                result.add(linkageCondition);
            }
        }

        LinkageCondition newCondition = null;
        if (conditionType == 35) {
            // The time values go straight to SceneLinkageTool, and the new timed condition
            // replaces any same-priority condition whose linkageType is 4.
            newCondition = SceneLinkageTool.getDefaultLinkageCondition(null, -1, -1, 35, time);
            removeSameConditions(result, priorityLevel, 4, null);
        } else if (conditionType == 37) {
            // Without json nothing is built or removed, and only the default time conditions may
            // be appended.
            if (object != null) {
                newCondition = new LinkageCondition();
                newCondition.setLinkageType(LINKAGE_TYPE_EP_PARK);
                newCondition.setUid(object.optString("uid"));
                newCondition.setDeviceId(object.optString("deviceId"));
                newCondition.setCondition(StringParseUtil.toInt(object.optString("condition")));
                newCondition.setAuthorizedId(object.optString("authorizedId"));
                // Only a parking condition for the same plate at this priority is replaced, so
                // conditions for different plates can coexist.
                removeSameConditions(result, priorityLevel, LINKAGE_TYPE_EP_PARK, newCondition.getDeviceId());
            }
        } else if (conditionType == 41 || conditionType == 42) {
            // 41 maps to arrive and 42 to leave, always for any member. Every same-priority
            // location condition is replaced, whichever member it named.
            newCondition = buildLocationCondition(conditionType == 41 ? LOCATION_ARRIVE : LOCATION_LEAVE, "");
            removeSameConditions(result, priorityLevel, LINKAGE_TYPE_LOCATION, null);
        } else if (device != null) {
            newCondition = SceneLinkageTool.getDefaultLinkageCondition(device, -1, -1, conditionType);
            // linkageType -1 turns off the type check, so any same-priority condition on this
            // device is replaced.
            removeSameConditions(result, priorityLevel, -1, device.getDeviceId());
        }

        // When no branch builds a condition, such as a device type with a null device, nothing is
        // appended here, yet the defaults are still added below.
        if (newCondition != null) {
            newCondition.setLinkageId(linkageId);
            newCondition.setPriorityLevel(priorityLevel);
            result.add(newCondition);
        }
        // Example: the existing list holds a device D1 condition at priority 0, the time-range
        // pair and a weekday condition, and a new D1 condition at priority 0 is picked. The old D1
        // entry is removed and the rest are kept. Types 1 and 2 already exist, so no defaults are
        // added, giving the time-range pair, the weekday condition and then the new one.
        addDefaultEffectiveConditions(result, linkageId);
        return result;
    }

    /**
     * 家庭成员到家/离家的条件
     *
     * @param userId 成员的userId，空为任何成员
     */
    public static LinkageCondition buildLocationCondition(int arriveOrLeave, String userId) {
        LinkageCondition condition = SceneLinkageTool.getDefaultLinkageConditionByParams(LINKAGE_TYPE_LOCATION,
                arriveOrLeave, "", 0, 0, userId == null ? "" : userId);
        condition.setUid("");
        return condition;
    }

    /**
     * 去掉同一优先级下要被新条件替换的条件：linkageType相同（-1不比较）且deviceId相同（null不比较）
     */
    private static void removeSameConditions(List<LinkageCondition> conditions, int priorityLevel, int linkageType, String deviceId) {
        // Walking from the end lets remove(i) run without shifting entries not yet checked.
        for (int i = conditions.size() - 1; i >= 0; i--) {
            LinkageCondition condition = conditions.get(i);
            int type = condition.getLinkageType();
            // 生效时间(1、2)和延时(9)不是触发条件，不会被替换
            if (type == 1 || type == 2 || type == 9) {
                continue;
            }
            // Conditions at other priority levels are never touched.
            if (condition.getPriorityLevel() != priorityLevel) {
                continue;
            }
            if (linkageType != -1 && type != linkageType) {
                continue;
            }
            if (deviceId != null && !StringUtil.isTextEqual(deviceId, condition.getDeviceId())) {
                continue;
            }
            conditions.remove(i);
        }
    }

    /**
     * 没有生效时间条件时补上默认的全天、每天（见SceneLinkageTool.getDefaultLinkageConditions）
     */
    private static void addDefaultEffectiveConditions(List<LinkageCondition> conditions, String linkageId) {
        boolean hasTimeRange = false;
        boolean hasWeek = false;
        for (LinkageCondition condition : conditions) {
            // Any one type-1 condition counts as having a time range, and then both default bounds
            // are skipped.
            if (condition.getLinkageType() == 1) {
                hasTimeRange = true;
            } else if (condition.getLinkageType() == 2) {
                hasWeek = true;
            }
        }
        if (!hasTimeRange) {
            // The default bounds are built as a pair and appended after every other condition, so
            // they follow the new condition in the list.
            LinkageCondition start = SceneLinkageTool.getDefaultLinkageConditionByParams(1, 3, "", 0, 0, "");
            LinkageCondition end = SceneLinkageTool.getDefaultLinkageConditionByParams(1, 4, "", 0, 0, "");
            start.setLinkageId(linkageId);
            end.setLinkageId(linkageId);
            conditions.add(start);
            conditions.add(end);
        }
        if (!hasWeek) {
            LinkageCondition week = SceneLinkageTool.getDefaultLinkageConditionByParams(2, 0, "", 0,
                    SceneLinkageTool.DEFAULT_WEEK, "");
            week.setLinkageId(linkageId);
            conditions.add(week);
        }
    }
}
