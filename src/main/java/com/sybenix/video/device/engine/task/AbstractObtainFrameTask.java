package com.sybenix.video.device.engine.task;

/**
 * A task that takes frames from a device (e.g. to save its thumbnail), run by a
 * BaseObtainFrameTaskManager. Tasks with the same tag are the same task.
 */
public abstract class AbstractObtainFrameTask<T extends AbstractObtainFrameTask<T>> implements Runnable {

    private String tag;
    private BaseObtainFrameTaskManager<T> taskManager;

    /** Handles one frame; returns true when the task has what it needs. */
    public abstract boolean handlerData(int pos, int format, long timeStamp, boolean isKeyFrame, byte[] data);

    /** Stops the task's streams and frees its resources, then tells the manager it is over. */
    public abstract void release();

    /** Tells the app that the device's picture (thumbnail) changed. */
    public abstract void notifyToUpdate(String deviceId);

    public abstract boolean isRunning();

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    void setTaskManager(BaseObtainFrameTaskManager<T> taskManager) {
        this.taskManager = taskManager;
    }

    public BaseObtainFrameTaskManager<T> getTaskManager() {
        return taskManager;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        String other = ((AbstractObtainFrameTask<?>) obj).getTag();
        return getTag() == null ? other == null : getTag().equals(other);
    }

    @Override
    public int hashCode() {
        return getTag() == null ? 0 : getTag().hashCode();
    }
}
