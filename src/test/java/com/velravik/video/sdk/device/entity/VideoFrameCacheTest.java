/*
 * Checks VideoFrameCache's key-frame rule. The cache keeps frames only from the latest key frame
 * onward, and a receiver waiting for sync gets that group replayed once.
 */
package com.velravik.video.sdk.device.entity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class VideoFrameCacheTest {

    private static class Receiver implements Connection.RawLiveVideoReceiver {
        final List<Long> timeStamps = new ArrayList<Long>();

        @Override
        public void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
            timeStamps.add(timeStamp);
        }
    }

    @Test
    public void aJoiningReceiverGetsTheFramesSinceTheLastKeyFrameOnce() {
        VideoFrameCache cache = new VideoFrameCache();
        cache.addFrame("", 0, 1, 1, false, new byte[1]);   // nothing can decode this yet
        cache.addFrame("", 0, 1, 2, true, new byte[1]);
        cache.addFrame("", 0, 1, 3, false, new byte[1]);
        cache.addFrame("", 0, 1, 4, true, new byte[1]);    // a new group starts
        cache.addFrame("", 0, 1, 5, false, new byte[1]);

        Receiver late = new Receiver();
        // The same receiver is registered twice, yet the assert below expects timestamps 4 and 5
        // only once each.
        cache.addWaitToSyncReceiver(late);
        cache.addWaitToSyncReceiver(late);
        // Frames 1 to 3 are no longer replayed once key frame 4 has arrived, so the replay is [4,
        // 5].
        cache.syncDataToReceiver();
        assertEquals(java.util.Arrays.asList(4L, 5L), late.timeStamps);

        // A second sync adds nothing and the count stays 2, so a synced receiver is no longer
        // waiting.
        cache.syncDataToReceiver();
        assertEquals(2, late.timeStamps.size());
    }

    @Test
    public void framesBeforeTheFirstKeyFrameAreNotKept() {
        VideoFrameCache cache = new VideoFrameCache();
        cache.addFrame("", 0, 1, 1, false, new byte[1]);
        // A non-key frame added to an empty cache is discarded.
        assertEquals(0, cache.size());
        cache.addFrame("", 0, 1, 2, true, new byte[1]);
        // clear() also empties a cache that holds a key frame.
        cache.clear();
        assertEquals(0, cache.size());
    }
}
