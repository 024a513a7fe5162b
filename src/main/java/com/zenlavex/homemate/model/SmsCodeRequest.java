package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Asks the server to text a verification code ({@link GetSmsCode}, cmd 49); the result (0 when
 * the code was sent) goes to handleSmsCodeResult.
 */
public abstract class SmsCodeRequest extends GetSmsCode {

    public SmsCodeRequest(Context context) {
        super(context);
    }

    public void getSmsCode(String phone, int getSmsType) {
        startGetSmsCode(phone, getSmsType);
    }

    @Override
    public final void onGetSmsCodeResult(int errorCode) {
        handleSmsCodeResult(errorCode);
    }

    public abstract void handleSmsCodeResult(int result);
}
