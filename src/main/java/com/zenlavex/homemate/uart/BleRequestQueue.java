/*
 * Holds pending command objects in first-in, first-out order in a thread-safe blocking queue. A
 * producer adds commands and a consumer polls them with a short timeout. A queued command can also
 * be cancelled by its serial number before it is taken.
 */
package com.zenlavex.homemate.uart;

import com.zenlavex.homemate.bo.lock.BleCommandObj;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class BleRequestQueue {
    private final BlockingQueue<BleCommandObj> mRequestQueue;

    public BleRequestQueue() {
        mRequestQueue = new LinkedBlockingDeque<>();
    }

    /**
     * The queue is unbounded, so add always succeeds and returns true.
     */
    public boolean addRequestCommand(BleCommandObj bleBaseRequest) {
        return mRequestQueue.add(bleBaseRequest);
    }

    public BleCommandObj getNextRequestCommand() {
        BleCommandObj commandObj = null;
        try {
            // Waits at most 100 ms for a command, so a caller polling in a loop gets null when the
            // queue stays empty instead of blocking forever.
            commandObj = mRequestQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is only printed, and null is returned as if the wait had timed out.
            e.printStackTrace();
        }
        return commandObj;
    }

    public int size() {
        return mRequestQueue.size();
    }

    /**
     * 删除队列中指定的请求命令
     *
     * @param serial
     */
    public void remove(long serial) {
        if (mRequestQueue.size() > 0) {
            Iterator<BleCommandObj> commandObjIterator = mRequestQueue.iterator();
            BleCommandObj commandObj;
            while (commandObjIterator.hasNext()) {
                commandObj = commandObjIterator.next();
                // Only the first command with a matching serial is removed; the method returns
                // right after, so later duplicates stay queued.
                if (commandObj.getSerial() == serial) {
                    mRequestQueue.remove(commandObj);
                    return;
                }
            }
        }
    }
}
