package com.zenlavex.homemate.model.base;

/**
 * Gets the answer to a key request to a gateway (cmd 0): its uid, the key, and 0 when it
 * succeeded.
 */
public interface OnRequestHubKeyListener {

    void onHubKeyResult(String uid, String key, int result);
}
