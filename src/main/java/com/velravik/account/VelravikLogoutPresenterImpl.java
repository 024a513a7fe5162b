/*
 * Starts a logout through a model instance of its own and only logs the outcome. No caller is told
 * whether the logout succeeded or failed.
 */
package com.velravik.account;

import android.util.Log;

import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.throwable.PlatformApiError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VelravikLogoutPresenterImpl implements IVelravikLogoutPresenter {

    private IVelravikLogoutModel mLogoutModel;

    public VelravikLogoutPresenterImpl(){
        this.mLogoutModel = new VelravikLogoutModeImpl();
    }

    @Override
    public void logout(int type) {
        // Both handlers run on the Android main thread. Each writes a success line, or a failure
        // line with the error text, under the "velravik" tag.
        mLogoutModel.logout(type).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserLogoutResult>() {
            @Override
            public void call(UserLogoutResult result) {
                Log.i("velravik","登出大拿服务器成功");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // As in the login presenter, a platform error logs its numeric code and any other
                // error logs its message.
                Log.i("velravik","登出大拿服务器失败;errorMsg = "+(throwable instanceof PlatformApiError ? "" + ((PlatformApiError) throwable).getPlatformErrorCode() : throwable.getMessage()));
            }
        });
    }
}
