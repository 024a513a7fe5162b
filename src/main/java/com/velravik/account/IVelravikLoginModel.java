/*
 * Model contract whose login call returns an Rx Observable that emits the platform login result.
 */
package com.velravik.account;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;

import rx.Observable;

public interface IVelravikLoginModel extends IBaseVelravikModel {
    Observable<UserLoginResult> login(String userNumber, String password);
}
