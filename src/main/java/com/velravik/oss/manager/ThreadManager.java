package com.velravik.oss.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pools of the OSS transfers: one single-thread pool, one for downloads and one for
 * uploads (three threads each).
 */
public class ThreadManager {

    private static ThreadPoolProxy singlePool;
    private static ThreadPoolProxy downloadPool;
    private static ThreadPoolProxy uploadPool;

    public static synchronized ThreadPoolProxy getSinglePool() {
        if (singlePool == null) {
            singlePool = new ThreadPoolProxy(1);
        }
        return singlePool;
    }

    public static synchronized ThreadPoolProxy getDownloadPool() {
        if (downloadPool == null) {
            downloadPool = new ThreadPoolProxy(3);
        }
        return downloadPool;
    }

    public static synchronized ThreadPoolProxy getUploadPool() {
        if (uploadPool == null) {
            uploadPool = new ThreadPoolProxy(3);
        }
        return uploadPool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int threads) {
            executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            if (task != null) {
                executor.execute(task);
            }
        }

        /** Takes a task that has not started yet out of the queue. */
        public void cancel(Runnable task) {
            if (task != null) {
                executor.getQueue().remove(task);
            }
        }
    }

    private static final Map<String, ThreadPoolProxy> namedSinglePools = new HashMap<String, ThreadPoolProxy>();

    /** A single-thread pool of its own for each name (e.g. the local image loader's). */
    public static synchronized ThreadPoolProxy getSinglePool(String name) {
        ThreadPoolProxy pool = namedSinglePools.get(name);
        if (pool == null) {
            pool = new ThreadPoolProxy(1);
            namedSinglePools.put(name, pool);
        }
        return pool;
    }
}
