/*
 * Adds no fields; its base state comes from BaseEvent's constructor taking an existing event.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class LeaveFamilyEvent extends BaseEvent{

    public LeaveFamilyEvent(BaseEvent baseEvent){
        super(baseEvent);
    }

}
