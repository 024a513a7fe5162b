package com.zenlavex.homemate.model.login;

/**
 * Gets the end of a login (Login): 0 when it succeeded, else the error code.
 */
public interface OnLoginListener {

    void onLoginFinish(int result);
}
