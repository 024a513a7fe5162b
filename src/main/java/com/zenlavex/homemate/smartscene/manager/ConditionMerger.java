/*
 * Collects every condition stored in the local condition table for the given device. It leaves out
 * any whose id appears among the conditions deleted on the screen or among those currently on it.
 * Matching uses linkageConditionId only.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.dao.LinkageConditionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备已保存的条件与页面上还没保存的改动合在一起：用来检查MixPad的语句在所有自动化中不重复。
 */
public class ConditionMerger {

    /**
     * 设备作为条件的全部已保存条件，去掉页面上删除的，以及正在编辑（currentConditions中同一
     * linkageConditionId）的旧版本。新加的条件还没有保存，不在结果中。
     *
     * @param linkage 正在编辑的自动化，可为null
     */
    public static List<LinkageCondition> merge(Device device, Linkage linkage, List<LinkageCondition> currentConditions,
                                               List<LinkageCondition> deletedConditions) {
        List<LinkageCondition> result = new ArrayList<>();
        // A null device, or a null result from the table, gives an empty mutable list rather than
        // null.
        if (device == null) {
            return result;
        }
        List<LinkageCondition> stored = LinkageConditionDao.getInstance().selLinkageConditionsByDeviceId(device.getDeviceId());
        if (stored == null) {
            return result;
        }
        for (LinkageCondition condition : stored) {
            // Example: stored ids A, B and C, deleted [B], and current [C, edited on screen] give
            // [A].
            if (condition == null || containsId(deletedConditions, condition) || containsId(currentConditions, condition)) {
                continue;
            }
            result.add(condition);
        }
        return result;
    }

    private static boolean containsId(List<LinkageCondition> conditions, LinkageCondition condition) {
        // A condition with an empty id matches nothing, so it stays in the merged result. A null
        // list likewise removes nothing.
        if (conditions == null || TextUtils.isEmpty(condition.getLinkageConditionId())) {
            return false;
        }
        for (LinkageCondition item : conditions) {
            if (item != null && condition.getLinkageConditionId().equals(item.getLinkageConditionId())) {
                return true;
            }
        }
        return false;
    }
}
