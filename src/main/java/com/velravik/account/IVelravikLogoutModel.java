/*
 * Model contract whose logout call, given an integer type, returns an Observable of the logout
 * result.
 */
package com.velravik.account;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;

import rx.Observable;

public interface IVelravikLogoutModel extends IBaseVelravikModel {
    Observable<UserLogoutResult> logout(int type);
}
