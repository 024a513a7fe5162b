/*
 * Built from an existing BaseEvent, with familyUsersList null until setFamilyUsersList supplies a
 * list.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class QueryFamilyUsersEvent extends BaseEvent{
    /**
     * Holds the exact list reference passed to the setter; the getter returns null if the setter
     * was never called.
     */
    private List<FamilyUsers> familyUsersList;

    public QueryFamilyUsersEvent(BaseEvent baseEvent){
        super(baseEvent);
    }


    public List<FamilyUsers> getFamilyUsersList() {
        return familyUsersList;
    }

    public void setFamilyUsersList(List<FamilyUsers> familyUsersList) {
        this.familyUsersList = familyUsersList;
    }
}
