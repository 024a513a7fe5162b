/*
 * Before each test, starts VideoPlatformServer and initializes the video SDK. The test then reads
 * the added and online state and the base info of cameras through the service that
 * com.velravik.sdk.Velravik.get() returns. Login uses the callback API Session.login, while the
 * queries are Observables. Both are waited for by idling the main looper for up to fifteen
 * seconds. await folds an Observable into a two-slot array. tearDown logs out any session that is
 * left and stops the server, so no login state carries from one test into the next.
 */
package com.velravik.sdk.platform.service;

import android.os.Looper;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.http.exception.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second SDK's device queries before adding a camera (added/online state, base info), through
 * Velravik.get(), against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformDeviceInfoServiceTest {
    private VideoPlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = VideoPlatformServer.startForPlatform();
        // This fully qualified Velravik is the video SDK's class, a different class from the
        // imported com.velravik.sdk.Velravik that the queries use.
        com.velravik.video.sdk.Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
    }

    @After
    public void tearDown() {
        // Logs out only when a session exists, because the test without a login never creates one.
        Session session = Session.getSession();
        if (session != null) {
            session.logout(0, null);
        }
        server.stop();
    }

    /**
     * Idles the main looper and sleeps until done[0] is set, and fails with "no answer" after
     * fifteen seconds.
     */
    private static void loop(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done[0]);
    }

    private static <T> Object[] await(Observable<T> observable) throws InterruptedException {
        // out[0] holds the last onNext value and out[1] the error. Either terminal event sets
        // done, so a test tells success from failure by which slot is null.
        final Object[] out = new Object[2];
        final boolean[] done = new boolean[1];
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                out[0] = t;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                out[1] = e;
                done[0] = true;
            }
        }, new Action0() {
            @Override
            public void call() {
                done[0] = true;
            }
        });
        loop(done);
        return out;
    }

    private void login() throws InterruptedException {
        final boolean[] done = new boolean[1];
        // Only onSuccess sets done. A refused login therefore surfaces as the "no answer" failure
        // once the timeout runs out.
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
    }

    @Test
    public void readsTheAddedStateOnlineStateAndBaseInfoOfCameras() throws Exception {
        login();
        List<String> ids = Arrays.asList("cam-0001", "cam-0002");
        Object[] added = await(Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, ids, 1, 65535));
        assertNull(added[1]);
        // The entries are indexed by device id, so the assertions do not depend on the order of
        // the list.
        Map<String, DeviceAddedOnlineInfoV4> byId = new HashMap<String, DeviceAddedOnlineInfoV4>();
        for (DeviceAddedOnlineInfoV4 info : ((DeviceAddedOnlineResultV4) added[0]).getDeviceAddedOnlineInfoList()) {
            byId.put(info.getDeviceId(), info);
        }
        // cam-0001 is added by the logged-in user, is online, and has the login account as its
        // owner name; cam-0002 is offline.
        assertEquals(AddedState.ADDED_BY_ME, byId.get("cam-0001").getAddedState());
        assertEquals(OnlineType.ONLINE, byId.get("cam-0001").getOnlineType());
        assertEquals(OnlineType.OFFLINE, byId.get("cam-0002").getOnlineType());
        assertEquals("user@example.com", byId.get("cam-0001").getOwnerName());

        // Asks for the base info of cam-0001 alone, so the only entry in the list is that camera,
        // with the single product type IPC.
        Object[] base = await(Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(729, Arrays.asList("cam-0001")));
        assertNull(base[1]);
        DeviceBaseInfo info = ((DeviceBaseInfoResultV4) base[0]).getDeviceBaseInfoList().get(0);
        assertEquals("cam-0001", info.getDeviceId());
        assertEquals(Arrays.asList(ProductType.IPC), info.getProductTypes());
    }

    @Test
    public void withoutALoginTheQueryEndsWithALoginStatusError() throws Exception {
        // With no login, no value arrives, and the error is an HttpClientException whose type is
        // LoginStatusError.
        Object[] added = await(Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, Arrays.asList("cam-0001"), 1, 10));
        assertNull(added[0]);
        assertEquals(HttpClientException.ClientException.LoginStatusError,
                ((HttpClientException) added[1]).getExceptionType());
    }
}
