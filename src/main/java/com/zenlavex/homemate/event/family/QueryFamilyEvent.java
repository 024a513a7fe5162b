/*
 * Result of a family list query: base fields come from a BaseEvent, while userId, type and
 * familyList are filled later through setters. Until then the string and list are null and type is
 * 0.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;
import java.util.List;

/**
 * 查询家庭列表的结果；type为0时是自己的家庭
 */
public class QueryFamilyEvent extends BaseEvent {

    private String userId;
    /**
     * Defaults to 0 when never set, which reads the same as the own-families case, so set it
     * explicitly for any other kind of list.
     */
    private int type;
    private List<Family> familyList;

    public QueryFamilyEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Family> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<Family> familyList) {
        this.familyList = familyList;
    }

    @Override
    public String toString() {
        return "QueryFamilyEvent{" + "userId=" + userId + ", " + "type=" + type + ", " + "familyList=" + familyList + "}" + super.toString();
    }
}
