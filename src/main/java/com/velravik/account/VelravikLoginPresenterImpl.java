/*
 * Runs a login through a model instance of its own and reports the outcome to the callback passed
 * at construction. Success and failure are both delivered on the Android main thread. The result
 * body is not inspected, so any emitted value counts as success.
 */
package com.velravik.account;

import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.throwable.PlatformApiError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VelravikLoginPresenterImpl implements IVelravikLoginPresenter {

    private IVelravikLoginModel loginModel;
    private IVelravikLoginResult loginResult;

    public VelravikLoginPresenterImpl(IVelravikLoginResult loginResult){
        loginModel = new VelravikLoginModelImpl();
        this.loginResult =  loginResult;
    }

    @Override
    public void login(String userNumber, String password) {
        // observeOn moves both handlers onto the main thread, so the callback may touch the UI
        // directly.
        loginModel.login(userNumber,password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserLoginResult>() {
            @Override
            public void call(UserLoginResult result) {
                // The callback passed to the constructor may be null, and then every outcome is
                // dropped.
                if (loginResult!=null){
                    loginResult.loginVelravikSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A platform error is reported as its numeric code in text, so code 1002 becomes
                // "1002". Any other error passes its message, which may be null.
                String errorMsg = throwable instanceof PlatformApiError ? "" + ((PlatformApiError) throwable).getPlatformErrorCode() : throwable.getMessage();
                if (loginResult!=null){
                    loginResult.loginVelravikFail(errorMsg);
                }
            }
        });
    }
}
