/*
 * Result of querying the families the user can join as administrator. Only the base fields are set
 * at construction; userId and the Family list stay null until their setters are called, so readers
 * must allow for null.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;
import java.util.List;

/**
 * 查询可以管理员身份加入的家庭的结果
 */
public class QueryAdminFamilyEvent extends BaseEvent {

    private String userId;
    /**
     * Null here means never set, which is different from an empty list of families.
     */
    private List<Family> familyList;

    public QueryAdminFamilyEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<Family> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<Family> familyList) {
        this.familyList = familyList;
    }

    @Override
    public String toString() {
        return "QueryAdminFamilyEvent{" + "userId=" + userId + ", " + "familyList=" + familyList + "}" + super.toString();
    }
}
