package com.zenlavex.homemate.model.base;

/**
 * Gets the answer to a key request to the server (cmd 0): the key, and 0 when it succeeded.
 */
public interface OnRequestServerKeyListener {

    void onServerKeyResult(String key, int result);
}
