/*
 * Callback for downloading all patches: success passes a path string, failure passes nothing.
 */
package com.zenlavex.homemate.common.apatch.apatchinterface;

public interface OnDownAllPatchSuccessListener {

    void allSuccess(String patchPath);

    void downFail();
}
