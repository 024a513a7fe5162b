/*
 * Persists two independent release-mode logging switches in BaseCache under fixed keys. One says
 * whether logs are written to local storage, the other whether they are collected to the backend.
 * Each setter writes its flag, and the matching getter reads it back from the same key.
 */
package com.zenlavex.homemate.logcat;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * @ClassName: LogCache
 * @Description: 日志缓存参数{保存日志到本地，日志收集到后台}
 */
public class LogCache {
    /**
     * KEY_LOG_CACHE_PRINT_LOG_AT_RELEASE
     * 发布模式是否生成日志到SDCard
     */
    private static final String KEY_LOG_CACHE_PRINT_LOG_AT_RELEASE = "printLogAtRelease";
    /**
     * KEY_LOG_CACHE_SAVE_LOG_AT_RELEASE
     * 发布模式收集日志到后台
     */
    private static final String KEY_LOG_CACHE_SAVE_LOG_AT_RELEASE = "saveLogAtRelease";

    /**
     * 保存发布模式是否生成日志到SDCard
     * @param isPrintLog 是否生成日志
     */
    public static void savePrintLogAtReleaseVersion(boolean isPrintLog){
        BaseCache.putBoolean(KEY_LOG_CACHE_PRINT_LOG_AT_RELEASE,isPrintLog);
    }
    /**
     * 是否打印发布模式日志
     * @return true:打印
     */
    public static boolean isPrintLogAtReleaseVersion(){
        // Reads back the flag written by savePrintLogAtReleaseVersion; it does not affect the
        // collection flag.
        return BaseCache.getBoolean(KEY_LOG_CACHE_PRINT_LOG_AT_RELEASE);
    }

    /**
     * 保存发布模式是否收集日志到后台
     * @param isSaveLog 是否收集日志
     */
    public static void saveCollectionLogAtReleaseVersion(boolean isSaveLog){
        BaseCache.putBoolean(KEY_LOG_CACHE_SAVE_LOG_AT_RELEASE,isSaveLog);
    }

    /**
     * 发布模式是否收集日志
     * @return true:收集
     */
    public static boolean isCollectionLogAtReleaseVersion(){
        return BaseCache.getBoolean(KEY_LOG_CACHE_SAVE_LOG_AT_RELEASE);
    }
}
