/*
 * Presenter contract that starts a login for a user number and password.
 */
package com.velravik.account;

import com.velravik.base.IBaseVelravikPresenter;

public interface IVelravikLoginPresenter extends IBaseVelravikPresenter {
    void login(String userNumber, String password);
}
