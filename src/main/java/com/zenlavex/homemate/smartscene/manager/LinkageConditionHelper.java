package com.zenlavex.homemate.smartscene.manager;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions of an automation: the voice statement condition (type 8) of a MixPad and the order
 * in which a list of them is shown.
 */
public class LinkageConditionHelper {
    public static final int LINKAGE_TYPE_VOICE_STATEMENT = 8;

    /**
     * A voice statement condition: the device hears text. index is the place of the new statement
     * in its list (kept in keyNo), so that new ones sort after the existing ones.
     */
    public static LinkageCondition createVoiceAnnouncementCondition(Linkage linkage, Device device, String text, int index) {
        LinkageCondition condition = new LinkageCondition();
        condition.setAuthorizedId(text);
        if (linkage != null) {
            condition.setLinkageId(linkage.getLinkageId());
        }
        condition.setLinkageType(LINKAGE_TYPE_VOICE_STATEMENT);
        if (device != null) {
            condition.setDeviceId(device.getDeviceId());
        }
        condition.setKeyNo(index);
        condition.setCreateTime(System.currentTimeMillis());
        return condition;
    }

    /**
     * @return a copy of conditions, oldest first (by create time, then keyNo)
     */
    public static List<LinkageCondition> sortConditions(List<LinkageCondition> conditions) {
        List<LinkageCondition> sorted = conditions == null ? new ArrayList<LinkageCondition>() : new ArrayList<>(conditions);
        Collections.sort(sorted, new Comparator<LinkageCondition>() {
            @Override
            public int compare(LinkageCondition lhs, LinkageCondition rhs) {
                if (lhs.getCreateTime() != rhs.getCreateTime()) {
                    return lhs.getCreateTime() < rhs.getCreateTime() ? -1 : 1;
                }
                return Integer.compare(lhs.getKeyNo(), rhs.getKeyNo());
            }
        });
        return sorted;
    }
}
