/*
 * Result of adding a family, built from an existing BaseEvent whose base fields go to the super
 * constructor, plus the Family object the add concerns, replaceable through setFamily.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 添加家庭的结果
 */
public class AddFamilyEvent extends BaseEvent {

    private Family family;

    public AddFamilyEvent(BaseEvent baseEvent, Family family) {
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
        return "AddFamilyEvent{" + "family=" + family + "}" + super.toString();
    }
}
