/*
 * Resolves string resources through the application context, for code that has no Activity or
 * View.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 读取应用资源（不需要界面Context的地方使用）
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return ViHomeApplication.getAppContext().getString(resId);
    }
}
