/*
 * Adds no fields; its base state comes from BaseEvent's constructor taking an existing event.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class DeleteFamilyEvent extends BaseEvent{

    public DeleteFamilyEvent(BaseEvent baseEvent){
        super(baseEvent);
    }

}
