/*
 * Loads the account's camera list through getPlatformDeviceService().getDeviceList on
 * com.velravik.sdk.Velravik, against VideoPlatformServer: once after Session.login and once
 * without it. setUp starts the server and initializes the video SDK; tearDown logs out any session
 * it finds and stops the server. list subscribes a TestSubscriber and idles the main looper until
 * a terminal event or fifteen seconds. It returns without checking anything, so each test asserts
 * success or error itself.
 */
package com.velravik.sdk.platform.service;

import android.os.Looper;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import rx.observers.TestSubscriber;
import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera list of the second SDK (Velravik.get().getPlatformDeviceService()), as the camera
 * screens load it, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformDeviceServiceTest {
    private VideoPlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = VideoPlatformServer.startForPlatform();
        // Initializes the video SDK's Velravik, which is not the imported
        // com.velravik.sdk.Velravik that list calls.
        com.velravik.video.sdk.Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
    }

    @After
    public void tearDown() {
        Session session = Session.getSession();
        if (session != null) {
            // A logout is needed only after the login test; the test without a login leaves no
            // session.
            session.logout(0, null);
        }
        server.stop();
    }

    /**
     * Idles the main looper until done[0] is set, and fails with "no answer" after fifteen
     * seconds.
     */
    private static void loop(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done[0]);
    }

    private static TestSubscriber<GetDeviceListResult> list() throws InterruptedException {
        TestSubscriber<GetDeviceListResult> subscriber = new TestSubscriber<GetDeviceListResult>();
        Velravik.get().getPlatformDeviceService().getDeviceList(1890, 1, Integer.MAX_VALUE).subscribe(subscriber);
        long end = System.currentTimeMillis() + 15000;
        while (subscriber.getOnCompletedEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Returns even when the deadline passed with no event. The callers then fail on their own
        // assertions, for example on reading an error that never arrived.
        return subscriber;
    }

    @Test
    public void theAccountsCamerasComeAsSdkDevices() throws Exception {
        final boolean[] done = new boolean[1];
        // Only onSuccess sets done, so a refused login shows up as the "no answer" failure.
        Session.login(1, "user@example.com", "secret1", AppType.ANDROID, (Location) null, new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) {
                done[0] = true;
            }

            public void onCommandExecFailure(PlatformResult result, int errorCode) {
            }

            public void onOtherFailure(PlatformResult result, HttpException e) {
            }
        });
        loop(done);

        TestSubscriber<GetDeviceListResult> subscriber = list();
        subscriber.assertNoErrors();
        // Indexing by id makes the checks independent of list order; exactly two devices must come
        // back.
        Map<String, Device> byId = new HashMap<String, Device>();
        for (Device device : subscriber.getOnNextEvents().get(0).getDeviceList()) {
            byId.put(device.getDeviceId(), device);
        }
        assertEquals(2, byId.size());
        // cam-0001 comes back with its alias, serial number, online state and the MINE get type
        // all mapped onto the Device.
        Device living = byId.get("cam-0001");
        assertEquals("Living room", living.getAlias());
        assertEquals("SN0001", living.getSn());
        assertEquals(OnlineType.ONLINE, living.getOnlineType());
        assertEquals(GetType.MINE, living.getGetType());
        assertEquals("Garden", byId.get("cam-0002").getAlias());
    }

    @Test
    public void withoutALoginTheListEndsWithALoginStatusError() throws Exception {
        TestSubscriber<GetDeviceListResult> subscriber = list();
        // The first error event is an HttpClientException of type LoginStatusError.
        assertEquals(HttpClientException.ClientException.LoginStatusError,
                ((HttpClientException) subscriber.getOnErrorEvents().get(0)).getExceptionType());
    }
}
