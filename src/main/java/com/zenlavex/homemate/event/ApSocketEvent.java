/*
 * Reports the result of the AP-provisioning socket step, passing cmd, serial, uid and result to
 * BaseEvent and adding no fields of its own.
 */
package com.zenlavex.homemate.event;

/**
 * AP配网socket的结果
 */
public class ApSocketEvent extends BaseEvent {

    public ApSocketEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }

    @Override
    public String toString() {
        return "ApSocketEvent{" + "" + "}" + super.toString();
    }
}
