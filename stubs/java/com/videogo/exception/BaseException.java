// Stand-in for the EZVIZ open SDK (com.videogo, not served by Maven Central): the error of an SDK call.
package com.videogo.exception;

public class BaseException extends Exception {
    private final int mErrorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
