/*
 * Sends the login request through the shared account service and picks the account kind from the
 * shape of the user number.
 */
package com.velravik.account;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.service.v5.AccountService;

import rx.Observable;

public class VelravikLoginModelImpl implements IVelravikLoginModel {

    @Override
    public Observable<UserLoginResult> login(String userNumber, String password) {
        if (userNumber.contains("@")){
            return AccountService.getService().login(
                    1,userNumber,password, UserType.EMAIL,"","",null, LoginDetect.CLOSE,""
            );
        }else{
            return AccountService.getService().login(
                    1,userNumber,password,UserType.PHONE,"","",null,LoginDetect.CLOSE,""
            );
        }

    }
}
