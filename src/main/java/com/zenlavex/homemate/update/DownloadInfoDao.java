/*
 * Holds a single lazily created instance per process, made under the class lock in getInstance;
 * the class has no other fields.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

/**
 * 下载器的数据访问对象（一个进程一个）；下载线程暂停时在它上面等待，恢复时被唤醒。
 */
public class DownloadInfoDao {
    private static DownloadInfoDao sInstance;

    private DownloadInfoDao() {
    }

    public static synchronized DownloadInfoDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadInfoDao();
        }
        return sInstance;
    }
}
