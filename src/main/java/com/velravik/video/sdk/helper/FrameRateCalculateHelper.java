package com.velravik.video.sdk.helper;

import java.util.LinkedList;

/**
 * Works out the frame rate of one channel's live stream from the time stamps (ms) of its last
 * frames, for local recording. Until two frames are known the given default is used.
 */
public class FrameRateCalculateHelper {

    private final int channel;
    private final int maxCount;
    private final int defaultFrameRate;
    private final LinkedList<Long> timeStamps = new LinkedList<Long>();

    public FrameRateCalculateHelper(int channel, int maxCount, int defaultFrameRate) {
        this.channel = channel;
        this.maxCount = Math.max(2, maxCount);
        this.defaultFrameRate = defaultFrameRate;
    }

    public int getChannel() {
        return channel;
    }

    public synchronized void offer(long timeStamp) {
        timeStamps.addLast(timeStamp);
        while (timeStamps.size() > maxCount) {
            timeStamps.removeFirst();
        }
    }

    /**
     * Frames per second over the kept time stamps, rounded; the default when fewer than two
     * frames are kept or they span no time.
     */
    public synchronized int getFrameRate() {
        if (timeStamps.size() < 2) {
            return defaultFrameRate;
        }
        long span = timeStamps.getLast() - timeStamps.getFirst();
        if (span <= 0) {
            return defaultFrameRate;
        }
        return (int) Math.round((timeStamps.size() - 1) * 1000.0 / span);
    }

    public synchronized void clear() {
        timeStamps.clear();
    }
}
