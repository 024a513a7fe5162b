/*
 * Builds and starts upgrade tasks from stored records, and checks whether a record's task is still
 * in the shared single-thread pool.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * 生产任务类
 */

public class TaskManager {

    /**
     * 下载并升级固件，在子线程中
     * 先文件下载，下载完成后，在升级固件
     */
    public static RomUpdateHandler<ARomUpdateCallback> romUpdate(String downloadFileDir, RomUpdateInfo RomUpdateInfo, ARomUpdateCallback callback) {
        RomUpdateTaskOption taskOption = new RomUpdateTaskOption();
        taskOption.deviceId = RomUpdateInfo.deviceId;
        taskOption.downUrl = RomUpdateInfo.downUrl;
        taskOption.fileMd5 = RomUpdateInfo.fileMd5;
        taskOption.newestRomVersion = RomUpdateInfo.newestRomVersion;
        taskOption.downFileDir = downloadFileDir;
        RomUpdateRunnable runnable = new RomUpdateRunnable(taskOption, callback);
        // The handle wraps the runnable so that callers can later cancel the task and look it up.
        RomUpdateHandler<ARomUpdateCallback> downloadHandler = new RomUpdateHandler<ARomUpdateCallback>(runnable, callback);
        // Queues the task on the pool and returns the handle without waiting for the task to
        // finish.
        runnable.execute();
        return downloadHandler;
    }

    /**
     * 判断线程池中是否包含当前任务
     */
    public static boolean contains(RomUpdateInfo RomUpdateInfo) {
        // A record with no handle, or a handle with no task, counts as not in the pool.
        if (RomUpdateInfo.handler != null) {
            TaskHandler taskHandler = RomUpdateInfo.handler.getTaskHandler();
            if (taskHandler != null) {
                return ThreadManager.getSingleThreadPool().contains(taskHandler);
            }
        }
        return false;
    }
}
