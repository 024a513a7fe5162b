/*
 * Result of changing a member's authority, with no fields of its own; everything it carries comes
 * from the BaseEvent passed in.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改成员权限的结果
 */
public class ModifyAuthroityUserEvent extends BaseEvent {

    public ModifyAuthroityUserEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    @Override
    public String toString() {
        return "ModifyAuthroityUserEvent{" + "" + "}" + super.toString();
    }
}
