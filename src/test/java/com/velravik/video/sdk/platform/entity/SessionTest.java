/*
 * Runs Session's account flow against a VideoPlatformServer started for each test, with the SDK
 * initialized on the Robolectric application. A Session call returns a boolean at once, and the
 * answer arrives through one PlatformResultHandler callback. Answer records which callback fired,
 * and await idles the main looper until one has. A login opens the static session that
 * Session.getSession() returns and starts VelravikService, whose start command sends a heartbeat.
 * Logout, or a session-error code on a heartbeat, closes the session.
 */
package com.velravik.video.sdk.platform.entity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.service.VelravikService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The platform account: log in, keep the session with heartbeats, log out, against the platform
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private VideoPlatformServer server;
    private Application app;

    /** Records the one answer a platform call gives its handler. */
    static class Answer implements PlatformResultHandler {
        PlatformResult result;
        Integer errorCode;
        HttpException exception;
        /**
         * Each callback fills only the fields for its own path, so after a success errorCode and
         * exception stay null, as the tests assert.
         */
        boolean done;

        @Override
        public void onSuccess(PlatformResult result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onCommandExecFailure(PlatformResult result, int errorCode) {
            this.result = result;
            this.errorCode = errorCode;
            done = true;
        }

        @Override
        public void onOtherFailure(PlatformResult result, HttpException e) {
            this.result = result;
            this.exception = e;
            done = true;
        }

        Answer await() throws InterruptedException {
            // Allows up to 15 seconds, idling the main looper each pass so that posted callbacks
            // run.
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = VideoPlatformServer.startForPlatform();
        app = RuntimeEnvironment.getApplication();
        Velravik.initialize(app, ApiType.VIDEO, "test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Answer login(String user, String password) throws InterruptedException {
        Answer a = new Answer();
        // Casting null to Location selects one login overload when null is passed.
        Session.login(1, user, password, AppType.ANDROID, (Location) null, a);
        return a.await();
    }

    @Test
    public void logsInKeepsTheSessionWithHeartbeatsAndLogsOut() throws Exception {
        Answer in = login("user@example.com", "secret1");
        assertNull(in.errorCode);
        assertEquals(PlatformCmd.login, in.result.getRequestCommand());
        Session session = Session.getSession();
        assertNotNull(session);
        assertTrue(session.isSessionLogin());
        assertEquals("u-1001", session.getUserId());
        assertTrue(server.state().isLoggedIn());
        // Login asks the app to start VelravikService. Robolectric only records that intent, so
        // the service is not running yet.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VelravikService.class.getName(), started.getComponent().getClassName());

        // The service started at login sends the heartbeat.
        Robolectric.buildService(VelravikService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        // The heartbeat travels over HTTP, so the loop polls the server's counter and idles the
        // main looper between checks.
        while (server.state().heartbeats() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, server.state().heartbeats());

        Answer hb = new Answer();
        assertTrue(session.sendHearbit(2, hb));
        hb.await();
        assertNull(hb.errorCode);
        // A count of 2 means the service's heartbeat plus this one.
        assertEquals(2, server.state().heartbeats());

        Answer out = new Answer();
        assertTrue(session.logout(3, out));
        out.await();
        assertNull(out.errorCode);
        assertFalse(session.isSessionLogin());
        // Logout clears the static session as well as the login flag.
        assertNull(Session.getSession());
        long until = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds for the server to record the logout.
        while (server.state().isLoggedIn() && System.currentTimeMillis() < until) {
            Thread.sleep(5);
        }
        assertFalse(server.state().isLoggedIn());
    }

    @Test
    public void refusedLoginsReportTheirCauseAndLeaveNoSession() throws Exception {
        Answer wrong = login("user@example.com", "wrong");
        // A wrong password comes back through onCommandExecFailure with the server's BAD_ACCOUNT
        // code, and the server keeps no login.
        assertEquals(Integer.valueOf(VideoPlatformServer.BAD_ACCOUNT), wrong.errorCode);
        assertFalse(server.state().isLoggedIn());

        Answer empty = new Answer();
        // An empty account is refused without a request: login returns false, and the handler has
        // already been called through onOtherFailure with a ParameterException.
        assertFalse(Session.login(4, "", "x", AppType.ANDROID, (Location) null, empty));
        assertTrue(empty.done);
        assertEquals(HttpClientException.ClientException.ParameterException,
                ((HttpClientException) empty.exception).getExceptionType());
    }

    @Test
    public void aLoginVerifyCodeIsAskedForWithoutASession() throws Exception {
        Answer code = new Answer();
        // This test never logs in, so this shows a login verify code can be requested with no
        // session.
        assertTrue(Session.requestVerifyCodeForLoginRequest(6, "user@example.com", UserType.EMAIL, code));
        code.await();
        assertNull(code.errorCode);
        assertNull(code.exception);
    }

    @Test
    public void aRegistrationCheckGoesToTheConfiguredPlatform() throws Exception {
        Answer check = new Answer();
        assertTrue(Session.userRegCheckV4(7, "", "new@example.com",
                server.state().verificationCode(), "secret1", null, check));
        check.await();
        assertNull(check.exception);
        assertNull(check.errorCode);
        // received() lists the request lines the server got. The trailing space after the path
        // keeps longer paths from matching.
        assertTrue(server.received().stream().anyMatch(r -> r.startsWith("/v4/user/reg ")));
    }

    @Test
    public void aSessionThePlatformDroppedEndsAtTheNextHeartbeat() throws Exception {
        login("user@example.com", "secret1");
        Session session = Session.getSession();
        // Only the server drops the session, so the client still counts itself logged in until its
        // next request.
        server.state().expireSession();

        Answer hb = new Answer();
        session.sendHearbit(5, hb);
        hb.await();
        // The heartbeat fails with SESSION_INVALID. That ends the session on the client side, and
        // its state follows from the code.
        assertEquals(Integer.valueOf(VideoPlatformServer.SESSION_INVALID), hb.errorCode);
        assertFalse(session.isSessionLogin());
        assertEquals(SessionState.SESSION_INVALID, session.getSessionState());
        Intent error = null;
        // Keeps the last broadcast with ACTION_SESSION_ERROR. Its extra carries the code, read
        // with 0 as the default if the extra is missing.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (Session.ACTION_SESSION_ERROR.equals(i.getAction())) {
                error = i;
            }
        }
        assertNotNull(error);
        assertEquals(VideoPlatformServer.SESSION_INVALID,
                error.getIntExtra(Session.EXTRA_SESSION_ERROR_CODE, 0));
    }
}
