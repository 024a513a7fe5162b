/*
 * Declares a single no-argument callback, onResult, that is fired when a control result comes
 * back.
 */
package com.zenlavex.homemate.device.light.action;

public interface OnResultListener {
    /**
     * 返回控制结果
     *
     */
    void onResult();
}
