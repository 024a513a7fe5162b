/*
 * Carries only the cmd, serial and result of a sub-device type reply, with no extra payload.
 */
package com.zenlavex.homemate.event;

@SuppressWarnings("unused")
public class SetSubDeviceTypeEvent extends BaseEvent {
    public SetSubDeviceTypeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
