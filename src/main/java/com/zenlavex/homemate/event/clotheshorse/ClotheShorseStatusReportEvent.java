/*
 * Carries a single ClotheShorseStatus rather than a list, along with the cmd, serial and result
 * given to BaseEvent.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.event.BaseEvent;

public class ClotheShorseStatusReportEvent extends BaseEvent {

    private ClotheShorseStatus clotheShorseStatus;

    public ClotheShorseStatusReportEvent(ClotheShorseStatus clotheShorseStatus ,int cmd, long serial, int result) {
        super(cmd, serial, result);
        // Stores the given status reference without checks; a null argument comes back as null
        // from the getter.
        this.clotheShorseStatus = clotheShorseStatus;
    }

    public ClotheShorseStatus getClotheShorseStatus() {
        return clotheShorseStatus;
    }

}
