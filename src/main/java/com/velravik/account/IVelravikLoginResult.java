/*
 * Callbacks through which a login's success or failure reaches the caller.
 */
package com.velravik.account;

public interface IVelravikLoginResult {

    void loginVelravikSuccess();
    void loginVelravikFail(String errorMsg);
    void getAccessTokenFail();
}
