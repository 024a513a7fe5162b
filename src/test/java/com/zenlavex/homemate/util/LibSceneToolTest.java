package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/**
 * The item ids that LibSceneTool hands out for new scene and automation outputs are each given
 * once, also when two threads ask at the same time.
 */
public class LibSceneToolTest {

    @Test
    public void twoThreadsAskingAtOnceGetDifferentIds() throws Exception {
        int[][] ids = new int[2][200000];
        Thread other = new Thread(() -> {
            for (int i = 0; i < ids[1].length; i++) {
                ids[1][i] = LibSceneTool.getItemId();
            }
        });
        other.start();
        for (int i = 0; i < ids[0].length; i++) {
            ids[0][i] = LibSceneTool.getItemId();
        }
        other.join();
        Set<Integer> given = new HashSet<>();
        for (int[] thread : ids) {
            for (int id : thread) {
                given.add(id);
            }
        }
        // an id given to both threads is counted once
        assertEquals(400000, given.size());
    }
}
