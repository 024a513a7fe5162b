/*
 * One shared entry point that hands runnables to the app's common thread pool; it adds no queuing
 * of its own.
 */
package com.zenlavex.homemate.common.util;

import com.zenlavex.homemate.core.ZenlavexThreadPool;

/**
 * 在后台线程执行任务（使用应用的通用线程池）
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor sInstance = new BackgroundExecutor();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        ZenlavexThreadPool.getInstance().submitTask(runnable);
    }
}
