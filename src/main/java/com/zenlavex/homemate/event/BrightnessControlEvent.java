/*
 * Holds the reply to a brightness control command, with the uid carried along with command, serial
 * and result.
 */
package com.zenlavex.homemate.event;

public class BrightnessControlEvent extends BaseEvent {

    public BrightnessControlEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

}
