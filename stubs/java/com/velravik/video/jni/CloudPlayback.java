package com.velravik.video.jni;

/*
 * STAND-IN for the native cloud-record player of the camera SDK, which can't be had. The record
 * files that the download helper hands over are taken in the packet format that the stand-in
 * native library writes (DanaRecordWriter): once a file is complete its packets are played to the
 * video and audio receivers on the player's own thread, in order and at the pace of their times,
 * with the played-time callback after each video frame; the end of the last file ends the
 * playback. Bytes in any other format make a playback error.
 */

import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlayedTimeCallback;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class CloudPlayback {

    private static final byte[] MAGIC = "DANAREC1".getBytes();
    /** Queued after the last file: the playback ends there. */
    private static final byte[] END = new byte[0];
    private static long nextSession = 1;

    /** The native session handle; 0 while not initialised. */
    public long session;

    private int storageType;
    private boolean catchPic;
    private volatile boolean paused;
    private volatile boolean stopped;
    private DanaDevSession.VideoRawReceiver videoReceiver;
    private DanaDevSession.AudioReceiver audioReceiver;
    private ErrorListener errorListener;
    private OnCloudRecordPlaybackStateListener stateListener;
    private OnCloudRecordPlayedTimeCallback playedTimeCallback;
    private final ByteArrayOutputStream fileData = new ByteArrayOutputStream();
    /** the complete files, in the order written, for the player thread */
    private final LinkedBlockingQueue<byte[]> files = new LinkedBlockingQueue<>();
    private Thread player;

    public interface ErrorListener {
        void onError(CloudPlayback cloud);
    }

    /** One frame taken from a record. */
    public static class RecordFrameData {
        public int type;
        public long timeStamp;
        public boolean isKeyFrame;
        public byte[] data;
    }

    public boolean init(int storageType) {
        synchronized (CloudPlayback.class) {
            session = nextSession++;
        }
        this.storageType = storageType;
        stopped = false;
        paused = false;
        fileData.reset();
        return true;
    }

    public void uninit() {
        session = 0;
        fileData.reset();
    }

    public void setOnErrorListener(ErrorListener l) {
        errorListener = l;
    }

    public void setOnPlaybackStateListener(OnCloudRecordPlaybackStateListener l) {
        stateListener = l;
    }

    public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback) {
        playedTimeCallback = callback;
    }

    /** Gets the player ready to play what is written to it; 0 on success. */
    public int playByVideoRaw(boolean catchPic, DanaDevSession.VideoRawReceiver videoReceiver, DanaDevSession.AudioReceiver audioReceiver) {
        if (session == 0) {
            return -1;
        }
        this.catchPic = catchPic;
        this.videoReceiver = videoReceiver;
        this.audioReceiver = audioReceiver;
        files.clear();
        if (player != null) {
            player.interrupt();
        }
        player = new Thread(this::playFiles, "cloud-playback-" + session);
        player.start();
        return 0;
    }

    /** The player thread: plays the files as they come; a stop interrupts it. */
    private void playFiles() {
        try {
            byte[] file;
            while ((file = files.take()) != END) {
                if (!stopped && !play(file)) {
                    if (errorListener != null) {
                        errorListener.onError(this);
                    }
                    if (stateListener != null) {
                        stateListener.onPlaybackError();
                    }
                    return;
                }
            }
            if (stateListener != null) {
                stateListener.onPlaybackEnd();
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /**
     * Takes the next piece of a record file. Returns false while paused (the caller tries again)
     * or when not initialised.
     */
    public boolean writeDataBytes(String fileName, int videoCodec, int audioCodec, byte[] bytes, int size,
                                  boolean endOfFile, boolean endOfWrite) {
        if (session == 0 || paused) {
            return false;
        }
        if (stopped) {
            return true;
        }
        if (bytes != null && size > 0) {
            fileData.write(bytes, 0, Math.min(size, bytes.length));
        }
        if (endOfFile || endOfWrite) {
            files.add(fileData.toByteArray());
            fileData.reset();
            if (endOfWrite) {
                files.add(END);
            }
        }
        return true;
    }

    private boolean play(byte[] file) throws InterruptedException {
        if (file.length < MAGIC.length || !Arrays.equals(Arrays.copyOf(file, MAGIC.length), MAGIC)) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(file).order(ByteOrder.nativeOrder());
        in.position(MAGIC.length);
        boolean key = true;
        long start = System.currentTimeMillis();
        long first = -1;
        while (in.remaining() >= 14 && !stopped) {
            int type = in.get();
            in.get();
            long ts = in.getLong();
            if (first < 0) {
                first = ts;
            }
            // a packet plays at its time after the first; a pause holds the clock
            while (paused) {
                Thread.sleep(10);
                start += 10;
            }
            long wait = ts - first - (System.currentTimeMillis() - start);
            if (wait > 0) {
                Thread.sleep(wait);
            }
            int len = in.getInt();
            if (len < 0 || len > in.remaining()) {
                return false;
            }
            byte[] data = new byte[len];
            in.get(data);
            if (type == 1 && videoReceiver != null) {
                videoReceiver.onReceive(0, 1, ts, key, data);
                key = false;
                if (playedTimeCallback != null) {
                    playedTimeCallback.onPlayedTime(ts);
                }
                if (catchPic) {
                    // a thumbnail needs only the first picture
                    stopped = true;
                }
            } else if (type == 2 && audioReceiver != null && !catchPic) {
                audioReceiver.onReceiveAudio(data);
            }
        }
        return true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
        if (player != null) {
            player.interrupt();
        }
    }
}
