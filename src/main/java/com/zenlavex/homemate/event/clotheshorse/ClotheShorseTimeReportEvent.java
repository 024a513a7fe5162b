/*
 * Carries one ClotheShorseCountdown object with the cmd, serial and result passed to BaseEvent.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.event.BaseEvent;

public class ClotheShorseTimeReportEvent extends BaseEvent {

    private ClotheShorseCountdown clotheShorseTime;

    public ClotheShorseTimeReportEvent(ClotheShorseCountdown clotheShorseTime ,int cmd, long serial, int result) {
        super(cmd, serial, result);
        // The countdown is fixed at construction because the class offers no setter, and it is
        // returned by the same reference.
        this.clotheShorseTime = clotheShorseTime;
    }

    public ClotheShorseCountdown getClotheShorseTime() {
        return clotheShorseTime;
    }

}
