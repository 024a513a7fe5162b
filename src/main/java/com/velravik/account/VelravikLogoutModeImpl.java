/*
 * Forwards a logout of the given type to the shared account service and returns its Observable
 * unchanged.
 */
package com.velravik.account;

import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class VelravikLogoutModeImpl implements IVelravikLogoutModel {

    @Override
    public Observable<UserLogoutResult> logout(int type) {
        return AccountService.getService().logout(type);
    }
}
