/*
 * Plays a cloud record through CloudRecordPlayback from a local HTTP server. The server returns a
 * built record at /bucket-1/dev1/rec.dat, answers 404 for any other path, and logs every requested
 * path. The test's Player is at once the video receiver, the audio receiver and the state
 * listener. It releases a latch on end or error, so the test can wait for playback that runs on
 * another thread. The checks cover the frame timestamps, key-frame flags and audio count of a full
 * play, the error path for an unknown object, and refusal of null info or a null storage type.
 */
package com.velravik.video.sdk.cloudplayer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.device.entity.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A cloud record is downloaded from the object storage (a local server here) and played. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordPlaybackTest {

    private HttpServer server;
    /**
     * Synchronized because the server thread adds paths while the test thread reads them.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "");
        final byte[] record = record();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestURI().getPath());
                // Only this exact path is served; it is the bucket followed by the info path, as
                // the first test asserts on the logged path.
                boolean known = exchange.getRequestURI().getPath().equals("/bucket-1/dev1/rec.dat");
                // For a 404, a length of -1 sends no body.
                exchange.sendResponseHeaders(known ? 200 : 404, known ? record.length : -1);
                if (known) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(record);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A record file as the camera stores it: two video frames and one audio frame. */
    private static byte[] record() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8-byte ASCII header opens the record before the packets.
        out.write("DANAREC1".getBytes(), 0, 8);
        // The expectations below show that type 1 packets are video and type 2 audio: video at 0
        // and 40, one audio frame at 20.
        packet(out, 1, 0, new byte[]{1, 2, 3});
        packet(out, 2, 20, new byte[]{9});
        packet(out, 1, 40, new byte[]{4, 5});
        return out.toByteArray();
    }

    private static void packet(ByteArrayOutputStream out, int type, long ts, byte[] data) {
        // The header takes 14 bytes: a type byte, one more byte, an 8-byte timestamp and a 4-byte
        // length, followed by the data. For example, a 3-byte frame makes a 17-byte packet. The
        // byte order is the native one, so the reader must use that order too.
        ByteBuffer b = ByteBuffer.allocate(14 + data.length).order(ByteOrder.nativeOrder());
        b.put((byte) type).put((byte) 1).putLong(ts).putInt(data.length).put(data);
        out.write(b.array(), 0, b.capacity());
    }

    private CloudRecordPlayInfo info(String path) {
        CloudRecordPlayInfo info = new CloudRecordPlayInfo();
        // The host carries the server's port, and bucket plus path name the object requested.
        info.setHost("127.0.0.1:" + server.getAddress().getPort());
        info.setBucket("bucket-1");
        info.setPath(path);
        return info;
    }

    private static class Player implements Connection.RawLiveVideoReceiver, Connection.LiveAudioReceiver,
            OnCloudRecordPlaybackStateListener {
        /**
         * Synchronized lists and volatile flags, because the callbacks arrive on the playback
         * thread while the test thread reads the results.
         */
        final List<Long> videoTimes = Collections.synchronizedList(new ArrayList<Long>());
        final List<Boolean> keyFrames = Collections.synchronizedList(new ArrayList<Boolean>());
        int audioFrames;
        /**
         * Counted down by end or error; whichever comes first releases the waiting test, and a
         * second countDown has no effect.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean ended;
        volatile boolean failed;

        @Override
        public void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
            videoTimes.add(timeStamp);
            keyFrames.add(isKeyFrame);
        }

        @Override
        public void onReceiveAudio(byte[] data) {
            audioFrames++;
        }

        @Override
        public void onPlaybackError() {
            failed = true;
            done.countDown();
        }

        @Override
        public void onPlaybackEnd() {
            ended = true;
            done.countDown();
        }
    }

    @Test
    public void playsACloudRecordToTheEnd() throws Exception {
        CloudRecordPlayback playback = new CloudRecordPlayback();
        Player player = new Player();
        assertTrue(playback.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE,
                info("dev1/rec.dat"), player, player, player));
        // Waits up to 10 seconds for end or error; stop is called after the wait so that playback
        // is shut down before the checks.
        assertTrue(player.done.await(10, TimeUnit.SECONDS));
        playback.stop();

        assertTrue(player.ended);
        assertFalse(player.failed);
        assertEquals(java.util.Arrays.asList(0L, 40L), player.videoTimes);
        // The first video frame is flagged as a key frame, the second not.
        assertEquals(java.util.Arrays.asList(true, false), player.keyFrames);
        assertEquals(1, player.audioFrames);
        // The first request shows the download URL was built as /bucket/path.
        assertEquals("/bucket-1/dev1/rec.dat", paths.get(0));
    }

    @Test
    public void aMissingRecordIsAPlaybackError() throws Exception {
        CloudRecordPlayback playback = new CloudRecordPlayback();
        Player player = new Player();
        assertTrue(playback.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE,
                info("dev1/none.dat"), player, player, player));
        // The 404 is expected to end in onPlaybackError, with no video reaching the receiver.
        assertTrue(player.done.await(10, TimeUnit.SECONDS));
        playback.stop();
        assertTrue(player.failed);
        assertTrue(player.videoTimes.isEmpty());
    }

    @Test
    public void refusesToPlayWithoutReceiversOrInfo() {
        CloudRecordPlayback playback = new CloudRecordPlayback();
        Player player = new Player();
        // Null info or a null storage type is refused with false at once.
        assertFalse(playback.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, null, player, player, player));
        assertFalse(playback.playVideoRawByCloudRecordPlayInfo(null, info("x"), player, player, player));
    }
}
