/*
 * Adds nothing to BaseEvent and only passes cmd, serial and result straight to its constructor.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class ModifyAuthroityDeviceEvent extends BaseEvent {

    public ModifyAuthroityDeviceEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
