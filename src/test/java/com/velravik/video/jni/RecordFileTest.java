/*
 * Writes a short record with DanaRecordWriter, then reads it back through DanaRecordPlay and
 * checks that the receivers get the frame payloads in written order, followed by the end callback.
 * The writer must be initialised on a path before writes succeed, and once destroyed it refuses
 * further writes. The player needs a path set and a successful initRecordPlay before recordPlay. A
 * file holding no record content is already refused at init.
 */
package com.velravik.video.jni;

import com.velravik.video.sdk.device.entity.Connection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Recording a stream to a local file and playing that file back, through the native library of
 * stubs/jni (build/jni.sh, on java.library.path).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static {
        // loads the native library, as the SDK does before any record is written
        DanaDevSession.getInitState();
    }

    @Test
    public void aRecordedFilePlaysBackItsFramesInOrder() throws Exception {
        // TemporaryFolder gives each test a fresh directory, so the file starts absent and is
        // removed after the test.
        File file = new File(folder.getRoot(), "rec.dana");
        DanaRecordWriter writer = new DanaRecordWriter();
        assertTrue(writer.init(file.getPath()));
        assertTrue(writer.isInit());
        assertTrue(writer.writeVideoData(0, new byte[]{1, 1}, 2, true));
        assertTrue(writer.writeAudioData(0, new byte[]{7}, 1, true));
        assertTrue(writer.writeVideoData(0, new byte[]{2, 2, 2}, 3, false));
        // A null buffer with size 0 is refused; the expected video sizes below show that the
        // record keeps only the frames written before it and after it.
        assertFalse(writer.writeVideoData(0, null, 0, false));
        assertTrue(writer.destroy());
        assertFalse(writer.isInit());
        // After destroy the writer reports itself uninitialised, and this write fails instead of
        // adding to the finished file.
        assertFalse(writer.writeVideoData(0, new byte[]{3}, 1, false));

        final List<Integer> videoSizes = new ArrayList<Integer>();
        final List<Integer> audioSizes = new ArrayList<Integer>();
        // A one-element array lets the anonymous listener set a flag the test reads afterwards,
        // since captured locals must be final.
        final boolean[] ended = new boolean[1];
        DanaRecordPlay play = new DanaRecordPlay();
        play.setRecordFilePath(file.getPath());
        play.setVideoReceiver(new Connection.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
                videoSizes.add(data.length);
            }
        });
        play.setAudioReceiver(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                audioSizes.add(data.length);
            }
        });
        play.setOnRecordPlayStateListener(new DanaRecordPlay.OnRecordPlayStateListener() {
            public void onRecordPlaySeekPause() {
            }

            public void onRecordPlaySeekReplay() {
            }

            public void onRecordPlayingEnd() {
                ended[0] = true;
            }

            public void onRecordPlayingError() {
            }
        });
        assertTrue(play.initRecordPlay());
        DanaRecordPlay.RecordFileInfo info = play.getRecordFileInfo();
        assertNotNull(info);
        // The reported file length equals the size on disk, which ties the info to the file just
        // written.
        assertEquals(file.length(), info.getFileLength());
        // The checks below run straight after recordPlay returns, so they expect every frame and
        // the end callback to have been delivered by then.
        assertTrue(play.recordPlay());
        // Payload sizes 2 and 3 in write order; the refused null write and the write after destroy
        // added nothing.
        assertEquals(java.util.Arrays.asList(2, 3), videoSizes);
        assertEquals(java.util.Arrays.asList(1), audioSizes);
        assertTrue(ended[0]);
        play.destoryRecordPlay();
        // After destoryRecordPlay the file info reads back as null.
        assertNull(play.getRecordFileInfo());
    }

    @Test
    public void aFileThatIsNoRecordIsRefused() throws Exception {
        File file = folder.newFile("other.txt");
        DanaRecordPlay play = new DanaRecordPlay();
        play.setRecordFilePath(file.getPath());
        // An empty text file fails at init, and recordPlay then returns false as well.
        assertFalse(play.initRecordPlay());
        assertFalse(play.recordPlay());
    }
}
