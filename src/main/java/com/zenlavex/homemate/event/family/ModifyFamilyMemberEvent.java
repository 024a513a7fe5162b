/*
 * Result of changing a family member's nickname; it pairs the base fields taken from a BaseEvent
 * with a Family object, set in the constructor and replaceable through setFamily.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改家庭成员(昵称)的结果
 */
public class ModifyFamilyMemberEvent extends BaseEvent {

    private Family family;

    public ModifyFamilyMemberEvent(BaseEvent baseEvent, Family family) {
        super(baseEvent);
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    @Override
    public String toString() {
        return "ModifyFamilyMemberEvent{" + "family=" + family + "}" + super.toString();
    }
}
