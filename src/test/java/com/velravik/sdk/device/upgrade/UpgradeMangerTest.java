/*
 * Runs a firmware upgrade from local files in a TemporaryFolder, using UpgradeManger.create, then
 * Upgrade.start and confirmUpgrade. The tests read the results of create, start and confirm right
 * after subscribing, without waiting. Progress reaches the test through an OnProgressListener
 * registered before start, and the test polls it until the bytes transferred equal the total.
 * setUp initializes the video SDK before each test.
 */
package com.velravik.sdk.device.upgrade;

import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.comm.entity.ApiType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A firmware upgrade from the phone to the camera through the device SDK, as the phone-to-device
 * upgrader runs it: create, start, wait for the whole file, confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeMangerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static {
        // Calls DanaDevSession.getInitState() once when the class loads, before any upgrade is
        // created.
        DanaDevSession.getInitState();
    }

    @Before
    public void setUp() {
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "");
    }

    @Test
    public void aLocalFirmwareIsTransferredThenConfirmed() throws Exception {
        // Writes 2048 zero bytes, so the total reported by progress must be 2048.
        File rom = folder.newFile("rom.bin");
        FileOutputStream out = new FileOutputStream(rom);
        out.write(new byte[2048]);
        out.close();

        TestSubscriber<Upgrade> created = new TestSubscriber<Upgrade>();
        new UpgradeManger().create("camera-up", "2.0.1", UpgradeType.LOCAL, rom.getPath()).subscribe(created);
        created.assertNoErrors();
        Upgrade upgrade = created.getOnNextEvents().get(0);
        // Two slots written by the listener: [0] is the bytes transferred and [1] is the total. An
        // array lets the anonymous class update them.
        final long[] progress = new long[2];
        upgrade.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(long transferSize, long totalSize) {
                progress[0] = transferSize;
                progress[1] = totalSize;
            }
        });

        TestSubscriber<Upgrade> started = new TestSubscriber<Upgrade>();
        upgrade.start().subscribe(started);
        started.assertNoErrors();
        assertEquals(0, upgrade.getErrorNo());
        long end = System.currentTimeMillis() + 5000;
        // Waits until the total is known and the transfer has reached it, for at most five
        // seconds. The loop only sleeps and never idles the main looper.
        while ((progress[1] == 0 || progress[0] < progress[1]) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(2048, progress[1]);
        assertEquals(progress[1], progress[0]);

        TestSubscriber<Upgrade> confirmed = new TestSubscriber<Upgrade>();
        upgrade.confirmUpgrade().subscribe(confirmed);
        // After the whole file, the Upgrade emitted by confirm carries error number 0.
        assertEquals(0, confirmed.getOnNextEvents().get(0).getErrorNo());
        // destroy releases the upgrade at the end of the test.
        upgrade.destroy();
    }

    @Test
    public void anUpgradeWithoutFirmwareIsNotCreated() {
        TestSubscriber<Upgrade> created = new TestSubscriber<Upgrade>();
        // A null firmware path makes create end in an error and emit no Upgrade.
        new UpgradeManger().create("camera-up", "2.0.1", UpgradeType.LOCAL, null).subscribe(created);
        assertFalse(created.getOnErrorEvents().isEmpty());
        assertTrue(created.getOnNextEvents().isEmpty());
    }

    @Test
    public void confirmingBeforeTheTransferEndsFails() throws Exception {
        File rom = folder.newFile("rom2.bin");
        FileOutputStream out = new FileOutputStream(rom);
        out.write(new byte[16]);
        out.close();
        TestSubscriber<Upgrade> created = new TestSubscriber<Upgrade>();
        new UpgradeManger().create("camera-up2", "2.0.2", UpgradeType.LOCAL, rom.getPath()).subscribe(created);
        Upgrade upgrade = created.getOnNextEvents().get(0);

        TestSubscriber<Upgrade> confirmed = new TestSubscriber<Upgrade>();
        // Confirms without ever calling start, so nothing of the 16-byte file was sent, and the
        // error number is -1.
        upgrade.confirmUpgrade().subscribe(confirmed);
        assertEquals(-1, confirmed.getOnNextEvents().get(0).getErrorNo());
        upgrade.destroy();
    }
}
