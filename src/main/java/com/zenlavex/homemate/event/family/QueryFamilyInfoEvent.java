/*
 * Result of querying one family's details; the constructor takes only a BaseEvent, so the Family
 * stays null until setFamily is called by whoever builds the event.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 查询单个家庭信息的结果
 */
public class QueryFamilyInfoEvent extends BaseEvent {

    private Family family;

    public QueryFamilyInfoEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    @Override
    public String toString() {
        return "QueryFamilyInfoEvent{" + "family=" + family + "}" + super.toString();
    }
}
