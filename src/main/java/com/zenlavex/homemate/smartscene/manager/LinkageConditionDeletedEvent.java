/*
 * Event carrying a list of deleted linkage conditions, posted on the default greenrobot EventBus
 * for any subscriber to that event type.
 */
package com.zenlavex.homemate.smartscene.manager;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class LinkageConditionDeletedEvent implements Serializable {

    private List<LinkageCondition> linkageConditions;

    public LinkageConditionDeletedEvent(List<LinkageCondition> linkageConditions) {
        this.linkageConditions = linkageConditions;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    public static void noticeLinkageConditionDeleted(List<LinkageCondition> linkageConditions) {
        // Only a non-empty list is posted. The unbraced if covers the whole try, and an exception
        // thrown while posting is logged as a warning instead of reaching the caller.
        if (CollectionUtils.isNotEmpty(linkageConditions))
            try {
                EventBus.getDefault().post(new LinkageConditionDeletedEvent(linkageConditions));
            } catch (Exception e) {
                AppLogger.exceptionLogger().warn(e.getMessage());
            }
    }
}
