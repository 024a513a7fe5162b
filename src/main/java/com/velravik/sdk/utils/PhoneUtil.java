/*
 * Reports the language code of the JVM default locale, read fresh on each call.
 */
package com.velravik.sdk.utils;

import java.util.Locale;

/**
 * 手机的语言等信息
 */
public class PhoneUtil {

    /** 当前语言，如 zh、en */
    public static String getCurrentLangue() {
        return Locale.getDefault().getLanguage();
    }
}
