package com.zenlavex.homemate.model.login;

/**
 * Gets the steps of logging in to the server (LoginServer): the login failed with a code, the
 * login succeeded for a user, the server data was then loaded.
 */
public interface OnLoginServerListener {

    void onLoginServerFail(int result);

    void onLoginServerSuccess(String userId);

    void onLoadServerResult(int result);
}
