/*
 * Runs real HTTP round trips from the SDK client to a VideoPlatformServer that is started for each
 * test. setUp starts the server and initializes Velravik. Each test builds a Request with a
 * JsonBody, and HttpAsyncExecutor delivers either the parsed BaseResponse or an HttpException to a
 * Recorder. The session key is static state on BaseVideoRequest: a test sets it before logging in,
 * and tearDown clears it. Platform refusals arrive as data carrying a code, while unreachable
 * ports and bad requests arrive as typed exceptions.
 */
package com.velravik.video.sdk.http;

import android.os.Looper;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.port.PortHealth;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.platform.request.UserHbRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A platform request going out through the SDK's HTTP client to the platform stand-in, and its
 * answer coming back, parsed, to the handler on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformHttpTest {
    /**
     * Started in setUp and stopped in tearDown for each test. Its host() and port() give the
     * address that requests go to.
     */
    private VideoPlatformServer server;

    /** Records what the executor delivered, and on which thread. */
    static class Recorder extends HttpModelHandler<BaseResponse> {
        BaseResponse data;
        HttpException error;
        boolean onMainThread;
        boolean done;

        @Override
        protected void onSuccess(BaseResponse data, Response res) {
            this.data = data;
            // Compares the current looper with the main one, so the flag is true only when the
            // callback ran on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        protected void onFailure(HttpException e, Response res) {
            this.error = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        void await() throws InterruptedException {
            // The executor posts its callback to the main looper, which Robolectric runs only when
            // it is idled. The loop therefore idles it and sleeps 5 ms between checks, for up to
            // ten seconds.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = VideoPlatformServer.startForPlatform();
        // Initialization supplies the context that newApacheHttpClient reads through
        // Velravik.getContext().
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
    }

    @After
    public void tearDown() {
        server.stop();
        // The key is static, so clearing it keeps one test's login from carrying into the next
        // test's requests.
        BaseVideoRequest.setSessionKey(null);
    }

    private String userUrl() {
        // Login, heartbeat and refusal all post to this one path; only the JSON body differs
        // between them.
        return server.host() + ":" + server.port() + "/apiv3/user";
    }

    @Test
    public void requestReachesThePlatformAndItsAnswerComesBackToTheHandler() throws Exception {
        // The key comes from the account and password and is set before the login is built, so
        // this request and later ones carry it.
        BaseVideoRequest.setSessionKey(BaseVideoRequest.createSessionKey("user@example.com", "secret1"));
        Request login = new Request(userUrl());
        login.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.UserAuthRequest(7,
                "user@example.com", "secret1", "did", com.velravik.video.comm.entity.AppType.ANDROID, "en_US", null)));
        Recorder r = new Recorder();
        // This call passes an explicitly built Apache client to the executor, while the later
        // calls use newInstance() with no argument.
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(login, r);
        r.await();
        assertNull(r.error);
        assertTrue(r.onMainThread);
        // Code 0 means the platform accepted the login. request_id 7 echoes the id given to
        // UserAuthRequest, and getBody parses the body as UserAuthResponse to read user_id.
        assertEquals(0, r.data.code);
        assertEquals(7, r.data.request_id);
        assertEquals("u-1001", r.data.getBody(com.velravik.video.sdk.platform.response.UserAuthResponse.class).user_id);

        // The heartbeat carries the session key of the login, so the platform accepts it.
        Request hb = new Request(userUrl());
        hb.setHttpBody(new JsonBody(new UserHbRequest(8)));
        Recorder h = new Recorder();
        HttpAsyncExecutor.newInstance().execute(hb, h);
        h.await();
        assertEquals(0, h.data.code);
        // A count of exactly 1 shows this request reached the server as a heartbeat.
        assertEquals(1, server.state().heartbeats());
    }

    @Test
    public void platformErrorCodeArrivesAsDataAndAnUnreachablePortAsNetFailure() throws Exception {
        // Without a login the platform refuses the session: a platform code, not a failure.
        Request hb = new Request(userUrl());
        hb.setHttpBody(new JsonBody(new UserHbRequest(1)));
        Recorder refused = new Recorder();
        HttpAsyncExecutor.newInstance().execute(hb, refused);
        refused.await();
        assertNull(refused.error);
        // A refusal is still a successful HTTP exchange: error stays null and data.code holds
        // SESSION_INVALID.
        assertEquals(VideoPlatformServer.SESSION_INVALID, refused.data.code);

        int closedPort;
        // Binding port 0 lets the system pick a free port. Closing the socket at the end of the
        // try block leaves that port with nothing listening.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Request lost = new Request("http://127.0.0.1:" + closedPort + "/apiv3/user");
        lost.setHttpBody(new JsonBody(new UserHbRequest(2)));
        Recorder failed = new Recorder();
        HttpAsyncExecutor.newInstance().execute(lost, failed);
        failed.await();
        assertNull(failed.data);
        // A refused connection gives no data and a net-type HttpException whose subtype is
        // UnReachable.
        assertEquals(HttpException.ExceptionType.net, failed.error.getType());
        assertEquals(HttpNetException.NetException.UnReachable, ((HttpNetException) failed.error).getExceptionType());

        Recorder noUrl = new Recorder();
        // A Request with a null URL fails as a client-type exception but still reaches onFailure,
        // so await returns.
        HttpAsyncExecutor.newInstance().execute(new Request(null), noUrl);
        noUrl.await();
        assertEquals(HttpException.ExceptionType.client, noUrl.error.getType());
    }

    @Test
    public void cloudTokensComeBackThroughTheRxService() {
        com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest.Request request =
                new com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest.Request();
        request.setDevice_id("cam-0001");
        java.util.ArrayList<String> items = new java.util.ArrayList<String>();
        items.add("cam-0001/a.mp4");
        items.add("cam-0001/b.mp4");
        request.setItems(items);

        // Not logged in: the platform refuses, and the observable ends with that error.
        try {
            // toBlocking().single() waits for the observable's one value. Here it rethrows the
            // refusal as an IllegalStateException whose message contains the SESSION_INVALID code.
            com.velravik.sdk.platform.service.CloudService.getService().getCloudSecurityTokens(1, request)
                    .toBlocking().single();
            org.junit.Assert.fail("refused request must not give tokens");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains(String.valueOf(VideoPlatformServer.SESSION_INVALID)));
        }

        BaseVideoRequest.setSessionKey(BaseVideoRequest.createSessionKey("user@example.com", "secret1"));
        Request login = new Request(userUrl());
        login.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.UserAuthRequest(7,
                "user@example.com", "secret1", "did", com.velravik.video.comm.entity.AppType.ANDROID, "en_US", null)));
        // execute(login) returns the response directly, so the session is open before the token
        // request goes out.
        assertTrue(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(login).isSuccess());

        com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult result =
                com.velravik.sdk.platform.service.CloudService.getService().getCloudSecurityTokens(9, request)
                        .toBlocking().single();
        // Request id 9 is echoed back. Two items give one token entry whose sign_info lists them
        // in order, so index 1 names b.mp4, with ret_code 0.
        assertEquals(9, result.getRequestId());
        assertEquals(1, result.getCloudSecurityTokens().size());
        assertEquals("cam-0001/b.mp4", result.getCloudSecurityTokens().get(0).getSign_info().get(1).getName());
        assertEquals(0, result.getCloudSecurityTokens().get(0).getSign_info().get(1).getRet_code());
    }

    @Test
    public void portHealthChecksTheUrlsOwnPortFirst() {
        // The url's own port answers /health, which PortHealth reports as CUR_FAILURE: the port
        // works, so the failure was not the port's.
        PortHealth.StatusType status = PortHealth.getInstance().expectPort(userUrl());
        assertEquals(PortHealth.StatusType.CUR_FAILURE, status);
        assertNotNull(server.state());
    }
}
