/*
 * Logs in and out through AccountService.getService() against VideoPlatformServer, checking both
 * the results returned and the shared Session. await subscribes with three callbacks, keeps the
 * last value and any error in a two-slot array, and idles the main looper until a terminal event
 * or fifteen seconds. setUp starts the server and initializes the video SDK; tearDown only stops
 * the server.
 */
package com.velravik.sdk.platform.service.v5;

import android.os.Looper;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.entity.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v5 account service: the platform login and logout as Observables, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    private VideoPlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = VideoPlatformServer.startForPlatform();
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Subscribes and runs the main looper until the Observable ends. */
    private static <T> Object[] await(Observable<T> observable) throws InterruptedException {
        // out[0] holds the last onNext value and out[1] the error. Either terminal event sets
        // done.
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
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done[0]);
        return out;
    }

    private Observable<?> login(String account, String password) {
        // Passes 1 first, an email user type and LoginDetect.CLOSE, with empty strings and null
        // for the remaining arguments.
        return AccountService.getService().login(1, account, password, UserType.EMAIL, "", "", null,
                LoginDetect.CLOSE, "");
    }

    @Test
    public void logsInAndOut() throws Exception {
        Object[] in = await(login("user@example.com", "secret1"));
        assertNull(in[1]);
        // The result carries back the 1 passed to login. The server records the login, and the
        // shared Session reports it as logged in.
        assertEquals(1, ((UserLoginResult) in[0]).getRequestId());
        assertTrue(server.state().isLoggedIn());
        assertTrue(Session.getSession().isSessionLogin());

        // The logout result carries back its 2. After it, Session.getSession() returns null.
        Object[] out = await(AccountService.getService().logout(2));
        assertNull(out[1]);
        assertEquals(2, ((UserLogoutResult) out[0]).getRequestId());
        assertNull(Session.getSession());
    }

    @Test
    public void aRefusedAccountEndsWithThePlatformCode() throws Exception {
        Object[] in = await(login("user@example.com", "wrong"));
        assertNull(in[0]);
        // A wrong password produces no value, and the error is a PlatformApiError carrying
        // VideoPlatformServer.BAD_ACCOUNT as its code.
        assertEquals(VideoPlatformServer.BAD_ACCOUNT, ((PlatformApiError) in[1]).getPlatformErrorCode());
    }
}
