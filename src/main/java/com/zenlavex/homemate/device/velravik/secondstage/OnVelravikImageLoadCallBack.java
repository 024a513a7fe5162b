/*
 * Single-method callback that hands a type string to its listener.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

public interface OnVelravikImageLoadCallBack {
    void loadImageCallBack(String type);
}
