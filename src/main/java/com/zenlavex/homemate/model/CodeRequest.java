package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Asks the server to mail a verification code ({@link GetEmailCode}, cmd 68). The result (0 when
 * the code was sent) goes to handleEmailCodeResult and onRequestResult; a screen overrides the one
 * it uses.
 */
public abstract class CodeRequest extends GetEmailCode {

    public CodeRequest(Context context) {
        super(context);
    }

    public void getEmailCode(String email, int getEmailType) {
        startGetEmailCode(email, getEmailType);
    }

    public void request(String email, int getEmailType) {
        startGetEmailCode(email, getEmailType);
    }

    /**
     * Stops the request and its answers for good (the screen is closing).
     */
    public void release() {
        stopProcessResult();
    }

    @Override
    public final void onGetEmailCodeResult(int errorCode) {
        handleEmailCodeResult(errorCode);
        onRequestResult(errorCode);
    }

    public void handleEmailCodeResult(int result) {
    }

    public void onRequestResult(int errorCode) {
    }
}
