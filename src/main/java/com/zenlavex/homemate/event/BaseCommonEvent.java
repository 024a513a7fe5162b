/*
 * A generic event that adds nothing to BaseEvent, for replies that need only the command, serial
 * and result.
 */
package com.zenlavex.homemate.event;

public class BaseCommonEvent extends BaseEvent {

    public BaseCommonEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
