package com.zenlavex.homemate.data;

import android.content.Context;

/**
 * 错误码的提示文字；规则见{@link ErrorMessage}
 */
public class ErrorMessages {

    public static String getErrorMessage(Context context, int errorCode) {
        return ErrorMessage.getError(context, errorCode);
    }
}
