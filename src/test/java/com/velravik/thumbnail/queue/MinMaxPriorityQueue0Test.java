package com.velravik.thumbnail.queue;

import com.velravik.thumbnail.ThumbTask;

import org.junit.Test;

import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The bounded queue of thumbnail tasks as the thumbnail task manager uses it: the newest task runs
 * first and a full queue drops the oldest.
 */
public class MinMaxPriorityQueue0Test {

    private static class Task extends ThumbTask {
        Task(String id, long createTime) {
            super(id, createTime);
        }

        @Override
        public void run() {
        }
    }

    private static MinMaxPriorityQueue0<ThumbTask> queue(int max) {
        return MinMaxPriorityQueue0.orderedBy(new Comparator<ThumbTask>() {
            @Override
            public int compare(ThumbTask t1, ThumbTask t2) {
                return Long.compare(t1.getPriority(), t2.getPriority());
            }
        }).maximumSize(max).create();
    }

    @Test
    public void theNewestTaskIsTakenFirstAndAFullQueueDropsTheOldest() {
        MinMaxPriorityQueue0<ThumbTask> queue = queue(3);
        Task t20 = new Task("b", 20);
        assertNull(queue.evictSmallestIfFull(new Task("a", 10)));
        assertNull(queue.evictSmallestIfFull(new Task("c", 30)));
        assertNull(queue.evictSmallestIfFull(t20));
        // full: the oldest (10) goes, whatever the order of insertion
        ThumbTask evicted = queue.evictSmallestIfFull(new Task("d", 40));
        assertEquals("a", evicted.getId());
        assertEquals(3, queue.size());
        // a task older than all the others is dropped at once
        assertEquals("e", queue.evictSmallestIfFull(new Task("e", 5)).getId());

        assertEquals("d", queue.pollLast().getId());
        assertEquals("c", queue.pollLast().getId());
        assertSame(t20, queue.pollLast());
        assertNull(queue.pollLast());
    }

    @Test
    public void aTaskIsKnownByItsIdWhateverItsTime() {
        MinMaxPriorityQueue0<ThumbTask> queue = queue(10);
        queue.evictSmallestIfFull(new Task("msg-1", 100));
        assertTrue(queue.contains(new Task("msg-1", 999)));
        assertEquals(false, queue.contains(new Task("msg-2", 100)));
    }
}
