/*
 * Presenter contract that starts a logout for a given integer type.
 */
package com.velravik.account;

import com.velravik.base.IBaseVelravikPresenter;

public interface IVelravikLogoutPresenter extends IBaseVelravikPresenter {
    void logout(int type);
}
