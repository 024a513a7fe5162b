/*
 * Builds on an existing BaseEvent and adds a familyUserId that is read back through the getter.
 * With no setter, the familyUserId cannot change after construction.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class DeleteFamilyUserEvent extends BaseEvent {

    private String familyUserId;

    public String getFamilyUserId() {
        return familyUserId;
    }


    public DeleteFamilyUserEvent(BaseEvent baseEvent,String familyUserId){
        super(baseEvent);
        this.familyUserId = familyUserId;
    }

}
