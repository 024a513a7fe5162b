/*
 * Extracts the authorization code from the code value of the launching intent.
 */
package com.zenlavex.homemate.user.thirduser.colourlife;

import android.text.TextUtils;

/**
 * 彩生活（第三方登录）拉起app时带来的授权码
 */
public class ColourLifeModel {

    /**
     * @param code 拉起app的Intent中的code，可能是“code=xxx”的形式
     * @return 授权码，没有时为null
     */
    public static String getCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        String realCode = code.trim();
        // Only what follows the last '=' is kept: " code=ab12 " becomes "ab12", a value with no
        // '=' is kept whole, and "code=" gives null.
        int index = realCode.lastIndexOf('=');
        if (index >= 0) {
            realCode = realCode.substring(index + 1);
        }
        return TextUtils.isEmpty(realCode) ? null : realCode;
    }
}
