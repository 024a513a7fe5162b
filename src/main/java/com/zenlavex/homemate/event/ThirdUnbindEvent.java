/*
 * Reports a third-party unbinding using only the base cmd, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * 第三方解除绑定
 */
public class ThirdUnbindEvent extends BaseEvent {

    public ThirdUnbindEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

}
