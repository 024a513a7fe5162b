/*
 * Holds the reply to clearing arming, built only from command, serial, uid and result.
 */
package com.zenlavex.homemate.event;

public class ClearArmEvent extends BaseEvent {
     private String deviceId;

    public ClearArmEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

}
