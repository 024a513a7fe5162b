package com.zenlavex.homemate.camera.velravik;

/**
 * The outcome of logging in to the camera platform with the family's access token
 * (VelravikLoginBiz): one call per attempt.
 */
public interface LoginVelravikCallBack {
    /** No access token could be had for the family. */
    void getTokenFail();

    /** Too many login attempts; no more are made. */
    void loginCountOut();

    void loginVelravikSuccess();

    void loginVelravikFail();
}
