/*
 * Callback for one patch download, reporting success or failure with no data.
 */
package com.zenlavex.homemate.common.apatch.apatchinterface;

public interface OnDownPatchListener {

    void downSuccess();

    void downFail();
}
