/*
 * Turns pushed thumbnail requests into alarm thumbnail tasks and runs them on a bounded worker
 * pool. put converts each proxy on a single thread and inserts it into a priority queue guarded by
 * one lock, then signals notEmpty. After init, a scheduled take loop waits on that condition and
 * submits the highest-priority task. IDs of running tasks stop a task with the same ID from
 * starting twice, and removeFinishedTaskId must be called when a task ends. release shuts down
 * every pool and closes the bitmap loader.
 */
package com.zenlavex.homemate.camera.velravik.thumb;

import android.support.annotation.NonNull;

import com.velravik.thumbnail.BitmapLoader;
import com.velravik.thumbnail.ThumbTask;
import com.velravik.thumbnail.alarm.ThumbTaskProxy;
import com.velravik.thumbnail.queue.MinMaxPriorityQueue0;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.camera.velravik.alarm.GetAlarmThumbTaskVer1;
import com.zenlavex.homemate.camera.velravik.alarm.GetAlarmThumbTaskVer2;
import com.zenlavex.homemate.camera.velravik.alarm.GetAlarmThumbTaskVer3;
import com.zenlavex.homemate.camera.velravik.alarm.GetAlarmThumbTaskVer4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 缩略图任务管理类
 */

public class ThumbTaskManager {
    private static final String TAG = "ThumbTaskManager";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With a core size of 0 and a SynchronousQueue, a thread is created for each task, up to 10.
     * Threads idle for 10 seconds exit. An 11th concurrent task is rejected rather than queued.
     */
    private static final int CORE_POOL_SIZE = 0;
    private static final int MAX_POOL_SIZE = 10;
    private static final long KEEP_ALIVE_SECONDS = 10L;

    private static volatile ThumbTaskManager thumbTaskManager;

    /**
     * Sorts by ascending priority, so pollLast yields the highest-priority task. The queue holds
     * at most MAX_POOL_SIZE (10) tasks.
     */
    private MinMaxPriorityQueue0<ThumbTask> queue = MinMaxPriorityQueue0.orderedBy(new Comparator<ThumbTask>() {
        @Override
        public int compare(ThumbTask t1, ThumbTask t2) {
            if (t1.getPriority() > t2.getPriority()) {
                return 1;
            } else if (t1.getPriority() < t2.getPriority()) {
                return -1;
            }
            return 0;
        }
    }).maximumSize(MAX_POOL_SIZE).create();

    /**
     * The lock guards queue; put and the take loop both hold it while touching it.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();

    private ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(0);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Threads are numbered from 0. The worker and put pools share this factory, so their
            // numbers interleave.
            return new Thread(r, "ThumbTaskThread#" + mCount.getAndIncrement());
        }
    };

    private ThreadPoolExecutor workThreadPool = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            THREAD_FACTORY);

    private ScheduledThreadPoolExecutor takeThreadPool = new ScheduledThreadPoolExecutor(1);

    /**
     * A single thread keeps puts in arrival order.
     */
    private ExecutorService putThreadPool = Executors.newSingleThreadExecutor(THREAD_FACTORY);

    /**
     * Synchronized because entries are added on the take thread and removed by whoever calls
     * removeFinishedTaskId.
     */
    private List<String> runningTaskIdList = Collections.synchronizedList(new ArrayList<String>());

    private ThumbTaskManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static ThumbTaskManager getInstance() {
        if (thumbTaskManager == null) {
            synchronized (ThumbTaskManager.class) {
                if (thumbTaskManager == null) {
                    thumbTaskManager = new ThumbTaskManager();
                }
            }
        }
        return thumbTaskManager;
    }

    /**
     * Must be called once before queued tasks can run; without it nothing is ever submitted.
     */
    public void init() {
        take();
    }

    /**
     * Picks the task class from the proxy version. An unrecognised version gives null, and put
     * then inserts nothing.
     */
    private ThumbTask getThumbTaskFromPushMsg(ThumbTaskProxy proxy) {
        ThumbTask thumbTask = null;
        if (proxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver1) {
            thumbTask = new GetAlarmThumbTaskVer1(ViHomeApplication.getAppContext(), proxy.getTaskId(), proxy.getTaskPriority(), proxy.getVer1Param());
        } else if (proxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver2) {
            thumbTask = new GetAlarmThumbTaskVer2(ViHomeApplication.getAppContext(), proxy.getTaskId(), proxy.getTaskPriority(), proxy.getVer2Param());
        } else if (proxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver3) {
            thumbTask = new GetAlarmThumbTaskVer3(ViHomeApplication.getAppContext(), proxy.getTaskId(), proxy.getTaskPriority(), proxy.getVer3Param());
        } else if (proxy.getVer() == ThumbTaskProxy.ThumbTaskVer.Ver4) {
            thumbTask = new GetAlarmThumbTaskVer4(ViHomeApplication.getAppContext(), proxy.getTaskId(), proxy.getTaskPriority(), proxy.getVer4Param());
        }
        return thumbTask;
    }

    public void put(final ThumbTaskProxy proxy) {
        putThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    ThumbTask thumbTask = getThumbTaskFromPushMsg(proxy);
                    if (thumbTask != null) {
                        // Membership is tested with ThumbTask equality, so an equal task already
                        // waiting is not added again.
                        if (!queue.contains(thumbTask)) {//不存在才插入
                            enqueue(thumbTask);
                        }
                    }
                    // Signals whenever the queue is non-empty, even if this call added nothing.
                    if (queue.size() > 0) {
                        notEmpty.signal();//如果插入一个新的元素，则唤醒取线程
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    private void enqueue(ThumbTask thumbTask) {
        ThumbTask oldTask = null;
        oldTask = queue.evictSmallestIfFull(thumbTask);
    }

    private void submit() {
        ThumbTask workTask;
        // The task is removed here, so the early returns below drop it for good.
        workTask = queue.pollLast();
        if (workTask == null) {
            return;
        }
        //判断该任务是否正在执行
        if (runningTaskIdList.contains(workTask.getId())) {
            return;
        }
        boolean executeSuccess = true;
        try {
            // Throws RejectedExecutionException when all 10 workers are busy or the pool is shut
            // down; the task then goes back into the queue.
            workThreadPool.execute(workTask);
        } catch (RejectedExecutionException exception) {
            executeSuccess = false;
            enqueue(workTask);//失败就放回去
        }
        if (executeSuccess) {
            // The ID is recorded only after the pool accepts the task.
            runningTaskIdList.add(workTask.getId());
        }
    }

    private void take() {
        // First run after 2 seconds, then 1 second after each run ends, with each run submitting
        // at most one task. If the queue is empty, the run blocks in await and holds the
        // scheduler's single thread until put signals.
        takeThreadPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    // A while loop rechecks the size after each wakeup, because await can return
                    // with the queue still empty.
                    while (queue.size() <= 0) {
                        try {
                            notEmpty.await();
                        } catch (InterruptedException e) {
                            //ignore
                        }
                    }
                    // 能走到这里说明有新的任务插入
                    submit();
                } finally {
                    lock.unlock();
                }
            }
        }, 2L, 1L, TimeUnit.SECONDS);
    }

    public void release() {
        // shutdownNow interrupts running and waiting work. The fields are set to null and the
        // singleton is kept, so the manager cannot be restarted.
        if (workThreadPool != null) {
            workThreadPool.shutdownNow();
            workThreadPool = null;
        }
        if (putThreadPool != null) {
            putThreadPool.shutdownNow();
            putThreadPool = null;
        }
        if (takeThreadPool != null) {
            takeThreadPool.shutdownNow();
            takeThreadPool = null;
        }
        BitmapLoader bitmapLoader = BitmapLoader.getInstance(ViHomeApplication.getAppContext());
        bitmapLoader.close();
    }

    /**
     * If this is not called after a task finishes, later tasks with the same ID are dropped in
     * submit.
     */
    public void removeFinishedTaskId(String id) {
        runningTaskIdList.remove(id);
    }
}
