package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * Gets the answer of setting a linkage: its id and name, the conditions and outputs added and
 * modified, and the ids of those deleted.
 */
public interface AddLinkageListener {

    void onResultReturn(BaseEvent baseEvent, String linkageId, String linkageName,
                        List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                        List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                        List<String> linkageConditionDeleteList, List<String> linkageOutputDeleteList);
}
