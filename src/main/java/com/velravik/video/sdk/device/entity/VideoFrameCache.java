package com.velravik.video.sdk.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the frames of the live stream since its last key frame, so that a receiver that joins a
 * running stream can be given them first and decode at once.
 */
public class VideoFrameCache {

    private final List<Frame> frames = new ArrayList<Frame>();
    private final List<Connection.RawLiveVideoReceiver> waitToSync = new ArrayList<Connection.RawLiveVideoReceiver>();

    /**
     * A key frame starts a new group: the frames before it are dropped. Frames that come before
     * the first key frame are not kept, since nothing can decode them.
     */
    public synchronized void addFrame(String tag, int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
        if (isKeyFrame) {
            frames.clear();
        } else if (frames.isEmpty()) {
            return;
        }
        frames.add(new Frame(channel, format, timeStamp, isKeyFrame, data));
    }

    public synchronized void addWaitToSyncReceiver(Connection.RawLiveVideoReceiver receiver) {
        if (receiver != null && !waitToSync.contains(receiver)) {
            waitToSync.add(receiver);
        }
    }

    /**
     * Hands the cached frames, in order, to every waiting receiver, then forgets the receivers.
     */
    public synchronized void syncDataToReceiver() {
        for (Connection.RawLiveVideoReceiver receiver : waitToSync) {
            for (Frame f : frames) {
                receiver.onReceive(f.channel, f.format, f.timeStamp, f.isKeyFrame, f.data);
            }
        }
        waitToSync.clear();
    }

    public synchronized int size() {
        return frames.size();
    }

    public synchronized void clear() {
        frames.clear();
        waitToSync.clear();
    }

    private static class Frame {
        final int channel;
        final int format;
        final long timeStamp;
        final boolean isKeyFrame;
        final byte[] data;

        Frame(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
            this.channel = channel;
            this.format = format;
            this.timeStamp = timeStamp;
            this.isKeyFrame = isKeyFrame;
            this.data = data;
        }
    }
}
