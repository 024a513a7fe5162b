/*
 * Drives a DanaRomUpdate for one camera through its states: connect with version, type and path
 * set, prepareToUpdate to start the transfer, a wait for the library thread to report completion,
 * then requestUpdateTime, and finally disConnect back to idle. The second test shows that connect,
 * prepareToUpdate and requestUpdateTime return -1, with the state left idle, when the firmware
 * path is unset or names no file.
 */
package com.velravik.video.jni;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * A firmware upgrade sent from the phone to the camera, through the native library of stubs/jni
 * (build/jni.sh, on java.library.path).
 */
@RunWith(RobolectricTestRunner.class)
public class RomUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static {
        // Loads the native library before any DanaRomUpdate is built.
        DanaDevSession.getInitState();
    }

    @Test
    public void aFirmwareFileIsSentThenConfirmed() throws Exception {
        File rom = folder.newFile("rom.bin");
        FileOutputStream out = new FileOutputStream(rom);
        // 1000 zero bytes, so the progress callback is expected to end at 1000 of 1000.
        out.write(new byte[1000]);
        out.close();

        // Index 0 keeps the last current value and index 1 the total; an array so the callback can
        // write to it.
        final long[] progress = new long[2];
        DanaRomUpdate update = new DanaRomUpdate(RuntimeEnvironment.getApplication(), "camera-9");
        update.setOnDanaRomUpdateCallback(new DanaRomUpdate.OnDanaRomUpdateCallback() {
            public void onProgress(long current, long total) {
                progress[0] = current;
                progress[1] = total;
            }

            public void onFailed() {
            }
        });
        update.setRomVersion("2.0.1");
        update.setUpdateType(DanaRomUpdate.UpdateType.TYPE_FILE);
        update.setRomPath(rom.getPath());

        assertEquals(0, update.connect());
        assertEquals(DanaRomUpdate.UpdateState.STATE_CREATED, update.getUpdateState());
        assertEquals(0, update.prepareToUpdate());
        // the camera reports the transfer from the library's own thread
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5 seconds; if completion never comes the loop ends and the
        // state assertion below fails instead of hanging.
        while (update.getUpdateState() != DanaRomUpdate.UpdateState.STATE_COMPLETED && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1000, progress[0]);
        assertEquals(1000, progress[1]);
        assertEquals(DanaRomUpdate.UpdateState.STATE_COMPLETED, update.getUpdateState());
        // Here requestUpdateTime answers 60 and moves the state from COMPLETED to UPDATING.
        assertEquals(60, update.requestUpdateTime());
        assertEquals(DanaRomUpdate.UpdateState.STATE_UPDATING, update.getUpdateState());
        update.disConnect();
        assertEquals(DanaRomUpdate.UpdateState.STATE_IDEL, update.getUpdateState());
    }

    @Test
    public void anUpgradeNeedsItsSource() {
        DanaRomUpdate update = new DanaRomUpdate(RuntimeEnvironment.getApplication(), "camera-9");
        update.setRomVersion("2.0.1");
        update.setUpdateType(DanaRomUpdate.UpdateType.TYPE_FILE);
        // With no rom path set, connect fails with -1.
        assertEquals(-1, update.connect());
        update.setRomPath(new File(folder.getRoot(), "missing.bin").getPath());
        assertEquals(-1, update.connect());
        // Without a successful connect, prepareToUpdate fails too and the state stays idle.
        assertEquals(-1, update.prepareToUpdate());
        assertEquals(DanaRomUpdate.UpdateState.STATE_IDEL, update.getUpdateState());
        assertEquals(-1, update.requestUpdateTime());
    }
}
