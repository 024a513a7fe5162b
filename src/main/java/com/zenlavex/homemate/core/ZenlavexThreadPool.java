/*
 * Keeps five fixed-size executors, so socket, JSON parsing, general, download and log work each
 * get their own threads and cannot starve one another. Each submit method returns the task's
 * Future, or null when the runnable is null; that case is logged for every kind except log tasks.
 * getInstance creates a shared instance lazily.
 */
package com.zenlavex.homemate.core;

import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ZenlavexThreadPool {
    private static ZenlavexThreadPool sZenlavexThreadPool;
    private final ExecutorService mSocketExecutor;//socket任务线程池(2个线程)
    private final ExecutorService mParseJsonExecutor;//json任务线程池(1个线程)
    private final ExecutorService mCommonExecutor;//通用线程池(5个线程)
    private final ExecutorService mDownloadExecutor;//下载线程池(3个线程)
    private final ExecutorService mLogExecutor;//log任务线程池(1个线程)

    /**
     * Fixed pools queue extra tasks without limit, so submitting never blocks. With one thread
     * each, JSON tasks and log tasks run one at a time in submission order.
     */
    public ZenlavexThreadPool() {
        mSocketExecutor = Executors.newFixedThreadPool(2);
        mParseJsonExecutor = Executors.newFixedThreadPool(1);
        mCommonExecutor = Executors.newFixedThreadPool(5);
        mDownloadExecutor = Executors.newFixedThreadPool(3);
        mLogExecutor = Executors.newFixedThreadPool(1);
    }

    /**
     * Double-checked creation under the class lock. The constructor is public, so other instances
     * with their own threads can also be made.
     */
    public static ZenlavexThreadPool getInstance() {
        if (sZenlavexThreadPool == null) {
            synchronized (ZenlavexThreadPool.class) {
                if (sZenlavexThreadPool == null) {
                    sZenlavexThreadPool = new ZenlavexThreadPool();
                }
            }
        }
        return sZenlavexThreadPool;
    }

    public Future<?> submitSocketTask(Runnable runnable) {
        Future<?> future = null;
        if (runnable == null) {
            MyLogger.commLog().e("task is null.");
        } else {
            future = mSocketExecutor.submit(runnable);
        }

        return future;
    }

    public Future<?> submitJsonTask(Runnable runnable) {
        Future<?> future = null;
        if (runnable == null) {
            MyLogger.commLog().e("task is null.");
        } else {
            future = mParseJsonExecutor.submit(runnable);
        }
        return future;
    }

    public Future<?> submitTask(Runnable runnable) {
        Future<?> future = null;
        if (runnable == null) {
            MyLogger.commLog().e("task is null.");
        } else {
            future = mCommonExecutor.submit(runnable);
        }
        return future;
    }

    public Future<?> submitDownloadTask(Runnable runnable) {
        Future<?> future = null;
        if (runnable == null) {
            MyLogger.commLog().e("task is null.");
        } else {
            future = mDownloadExecutor.submit(runnable);
        }
        return future;
    }

    public Future<?> submitLogTask(Runnable runnable) {
        return runnable == null ? null : mLogExecutor.submit(runnable);
    }
}
