package com.sybenix.video.device.engine.task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs frame tasks, at most maxSize at a time, each on its own thread; a task equal to one that
 * is running or waiting (same tag) is not added again. When a task is over the next waiting one
 * starts.
 */
public class BaseObtainFrameTaskManager<T extends AbstractObtainFrameTask<T>> {

    protected List<T> mRunningTaskList = new ArrayList<T>();
    private final LinkedList<T> waitingTasks = new LinkedList<T>();
    private int maxSize = 1;

    public void setMaxSize(int maxSize) {
        this.maxSize = Math.max(1, maxSize);
    }

    public void executorTask(T task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            if (mRunningTaskList.contains(task) || waitingTasks.contains(task)) {
                return;
            }
            task.setTaskManager(this);
            if (mRunningTaskList.size() >= maxSize) {
                waitingTasks.addLast(task);
                return;
            }
            mRunningTaskList.add(task);
        }
        new Thread(task, "ObtainFrame-" + task.getTag()).start();
    }

    /** Removes a finished task; returns whether it was running. */
    public boolean taskExecuteOver(T task) {
        T next = null;
        boolean removed;
        synchronized (this) {
            removed = mRunningTaskList.remove(task);
            waitingTasks.remove(task);
            if (mRunningTaskList.size() < maxSize && !waitingTasks.isEmpty()) {
                next = waitingTasks.removeFirst();
                mRunningTaskList.add(next);
            }
        }
        if (next != null) {
            new Thread(next, "ObtainFrame-" + next.getTag()).start();
        }
        return removed;
    }

    public synchronized void release() {
        mRunningTaskList.clear();
        waitingTasks.clear();
    }
}
