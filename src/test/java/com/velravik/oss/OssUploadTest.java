/*
 * Starts local platform and OSS servers, logs in through the SDK, then uploads a 3000-byte file
 * with OssHttpClient using a hand-made FileObjectInfo and reads the object back from the server.
 * setUp idles the main looper in a loop until the login handler reports a result. The test then
 * waits on a latch that either upload callback releases.
 */
package com.velravik.oss;

import android.app.Application;
import android.os.Looper;

import com.velravik.oss.manager.OssManager;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.oss.OssServer;
import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A file of the personal cloud goes up to the OSS stand-in with the credentials the platform gives. */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private VideoPlatformServer platform;
    /**
     * Port 0 lets a free port be picked; the test reads the uploaded bytes back from this server.
     */
    private OssServer oss;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        oss = new OssServer(0).start();
        // Points the OSS endpoint property at the local server before the SDK is initialized;
        // tearDown clears it again.
        System.setProperty(OssManager.OSS_ENDPOINT_PROPERTY, oss.url());
        Application app = RuntimeEnvironment.getApplication();
        // Initialized with ApiType.VIDEO and "test" before Session.login, which needs the SDK set
        // up.
        Velravik.initialize(app, ApiType.VIDEO, "test");
        // One-element arrays let the anonymous handler report back: failure stays null on success,
        // holds the command error code, or holds -1 for any other failure.
        final boolean[] done = new boolean[1];
        final Integer[] failure = new Integer[1];
        Session.login(1, "user@example.com", "secret1", AppType.ANDROID, (Location) null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                done[0] = true;
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                failure[0] = errorCode;
                done[0] = true;
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                failure[0] = -1;
                done[0] = true;
            }
        });
        // Runs pending main-looper tasks every 5 ms for up to 15 000 ms, so the login callbacks
        // can run while the test thread waits.
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // If done is false, the login timed out; a non-null failure carries the error code or -1.
        assertTrue(done[0]);
        assertNull(failure[0]);
    }

    @After
    public void tearDown() {
        System.clearProperty(OssManager.OSS_ENDPOINT_PROPERTY);
        oss.stop();
        platform.stop();
    }

    @Test
    public void uploadsAFileToTheBucketUnderTheSitePath() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] content = new byte[3000];
        Arrays.fill(content, (byte) 7);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();

        FileObjectInfo info = new FileObjectInfo();
        info.setHostName("oss.example.com");
        info.setBucket("user-bucket");
        // The key drops the site path's slashes: /u-1001/ with photo-1.jpg is stored as
        // u-1001/photo-1.jpg, as checked at the end.
        info.setSitePath("/u-1001/");
        info.setCloudFileName("photo-1.jpg");

        // Either callback counts the latch down, and outcome records which one fired, with its
        // details.
        final CountDownLatch finished = new CountDownLatch(1);
        final String[] outcome = new String[1];
        new OssHttpClient().upload(OssHttpClient.TokenType.CLOUD_TOKEN, file.getAbsolutePath(), info,
                new OssHttpClient.RequestCallBack() {
                    @Override
                    public void onStart(String cachePath) {
                    }

                    @Override
                    public void onProgress(String cachePath, long max, long current) {
                    }

                    @Override
                    public void onSuccess(String name) {
                        outcome[0] = "ok " + name;
                        finished.countDown();
                    }

                    @Override
                    public void onFailure(String fileName, Exception requestException, String ossException) {
                        outcome[0] = "failed " + requestException + " " + ossException;
                        finished.countDown();
                    }
                }, false);
        // Waits up to 20 s; await returns false on timeout, which fails here before the outcome is
        // read.
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        // onSuccess receives the cloud file name, so success reads "ok photo-1.jpg".
        assertEquals("ok photo-1.jpg", outcome[0]);
        // The stored object must hold the same 3000 bytes of 7.
        assertArrayEquals(content, oss.object("user-bucket", "u-1001/photo-1.jpg"));
    }
}
