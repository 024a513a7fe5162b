/*
 * Holds a uid next to the cmd, serial and result given to BaseEvent.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.event.BaseEvent;

public class ClotheshorseTimeSetEvent extends BaseEvent {

    /**
     * Hides the uid inherited from BaseEvent, so the constructor fills this field and getUid
     * returns it.
     */
    private String uid;

    public ClotheshorseTimeSetEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }


}
