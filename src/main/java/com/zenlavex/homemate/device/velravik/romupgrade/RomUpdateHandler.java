/*
 * Pairs a task with its callback so a caller can later fetch either one or cancel the task, and
 * cancel does nothing when no task was given.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * Rom升级对象
 */
public class RomUpdateHandler<T> {
    private TaskHandler mTaskHandler;
    private T mCallback;

    public RomUpdateHandler(TaskHandler taskHandler, T callback) {
        mTaskHandler = taskHandler;
        mCallback = callback;
    }

    public T getRequestCallBack() {
        return mCallback;
    }

    public void cancel() {

        if (mTaskHandler != null)
            mTaskHandler.cancel();
    }

    public TaskHandler getTaskHandler() {
        return mTaskHandler;
    }
}
