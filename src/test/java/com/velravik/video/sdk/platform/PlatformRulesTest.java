/*
 * Checks, without any network, rules that the platform code relies on. Each test uses its own
 * objects, except the static session key, which tearDown clears. The barrier tests drive
 * CyclicBarrierExecutor: tasks added with put run in the background, and the task given to start
 * runs after them. Its callbacks are posted to the main looper, which the tests idle until the
 * expected flag is set.
 */
package com.velravik.video.sdk.platform;

import android.os.Looper;

import com.google.gson.Gson;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.async.TaskExecutor;
import com.velravik.video.sdk.platform.base.BaseRequest;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.platform.request.GetCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetDevMsgAbstractRequest;
import com.velravik.video.sdk.platform.request.GetDevicesMsgAbstractRequest;
import com.velravik.video.sdk.platform.request.GetSysMsgAbstractV2Request;
import com.velravik.video.sdk.platform.request.UserHbRequest;
import com.velravik.video.sdk.platform.response.IssueAddResponse;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the platform session rests on: how server addresses are taken apart for the port
 * switch, which codes end a session, the session key, action and page that requests carry, and
 * the barrier that makes logout report only after every device is released.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {

    @After
    public void tearDown() {
        // setSessionKey is static. Without this reset, a key set in one test would appear in
        // requests built by later ones.
        BaseRequest.setSessionKey(null);
    }

    @Test
    public void addressesSplitIntoHostAndPortWithTheSchemesDefaultPort() {
        assertEquals("video-cms.example", DnsAnalysisUtil.getHost("https://video-cms.example:8443/apiv3/user"));
        assertEquals("8443", DnsAnalysisUtil.getPort("https://video-cms.example:8443/apiv3/user"));
        // When the URL has no port, the scheme's default comes back as a string: 443 for https and
        // 80 for http.
        assertEquals("443", DnsAnalysisUtil.getPort("https://video-cms.example/apiv3/user"));
        assertEquals("80", DnsAnalysisUtil.getPort("http://127.0.0.1/health"));
        // A query that follows the host directly still ends the host part.
        assertEquals("127.0.0.1", DnsAnalysisUtil.getHost("http://127.0.0.1?x=1"));
    }

    @Test
    public void sessionErrorCodesMapToTheirStateAndOthersToOffline() {
        // 1001 maps to SESSION_INVALID and Integer.MAX_VALUE to UNKNOWN_ERROR. Any unlisted code,
        // such as 42, falls back to OFFLINE.
        assertEquals(SessionState.SESSION_INVALID, SessionState.getSessionState(1001));
        assertEquals(SessionState.UNKNOWN_ERROR, SessionState.getSessionState(Integer.MAX_VALUE));
        assertEquals(SessionState.OFFLINE, SessionState.getSessionState(42));
    }

    @Test
    public void requestsCarryTheSessionKeyOfTheLogin() {
        String key = BaseVideoRequest.createSessionKey("user@example.com", "secret1");
        // The key is the same for the same account and password, and changes when the password
        // changes.
        assertEquals(key, BaseVideoRequest.createSessionKey("user@example.com", "secret1"));
        assertNotEquals(key, BaseVideoRequest.createSessionKey("user@example.com", "secret2"));
        // With no key set, a new request carries the empty string rather than null.
        assertEquals("", new UserHbRequest(1).session_key);
        BaseRequest.setSessionKey(key);
        // A request built after setSessionKey carries the key in its session_key field.
        assertEquals(key, new UserHbRequest(2).session_key);
    }

    @Test
    public void deviceMessageAbstractsAreAskedForByOneAction() {
        // A single-device abstract query and the all-devices query use the same action value.
        assertEquals(new GetDevMsgAbstractRequest(1, Collections.singletonList("d1"), PushMsgType.MOTION).action,
                new GetDevicesMsgAbstractRequest(2).action);
    }

    @Test
    public void countryCodesAreAskedForByPageAndSizeAsOtherPages() {
        GetSysMsgAbstractV2Request messages = new GetSysMsgAbstractV2Request(1, 1, 20);
        GetCountryCodesRequest codes = new GetCountryCodesRequest(2, 1, 20);
        // Both constructors take a request id, a page and a size. The same 1 and 20 land in equal
        // page and total_num fields.
        assertEquals(messages.page, codes.page);
        assertEquals(messages.total_num, codes.total_num);
    }

    @Test
    public void aFeedbackIssueAnswerGivesItsIssueId() {
        // Here body is a JSON array, read with getBodyAsList. issue_id is compared in its string
        // form, so the assert holds whether the field is a number or a string.
        BaseResponse answer = new Gson().fromJson("{\"code\":0,\"body\":[{\"issue_id\":42}]}", BaseResponse.class);
        assertEquals("42", String.valueOf(answer.getBodyAsList(IssueAddResponse.class).get(0).issue_id));
    }

    @Test
    public void barrierRunsTheFinalTaskAfterAllOthers() throws Exception {
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        TaskExecutor.CyclicBarrierExecutor executor = TaskExecutor.newCyclicBarrierExecutor();
        // Task n sleeps 20*(3-n) ms, which is 60, 40 and 20 ms for n = 0, 1, 2. The put tasks
        // therefore finish in reverse order, and "last" would come early if start did not wait for
        // all of them.
        for (int i = 0; i < 3; i++) {
            final int n = i;
            executor.put(new SimpleTask<Void>() {
                @Override
                protected Void doInBackground() {
                    try {
                        Thread.sleep(20 * (3 - n));
                    } catch (InterruptedException ignored) {
                    }
                    // order is a synchronized list because the tasks add to it from background
                    // threads.
                    order.add("device" + n);
                    return null;
                }
            });
        }
        // A one-element array lets the anonymous task set a flag that the test reads.
        final boolean[] posted = new boolean[1];
        executor.start(new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                order.add("last");
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // onPostExecute is posted to the main looper, so it runs only inside the idle loop
                // below.
                posted[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (!posted[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(posted[0]);
        // There are four entries: the three device tasks in any order, then "last" at index 3.
        assertEquals(4, order.size());
        assertEquals("last", order.get(3));
    }

    @Test
    public void theFinalTaskIsPreparedOnTheMainThread() throws Exception {
        TaskExecutor.CyclicBarrierExecutor executor = TaskExecutor.newCyclicBarrierExecutor();
        final boolean[] prepared = new boolean[1];
        executor.put(new SimpleTask<Void>() {
            @Override
            protected void onPreExecute() {
                // Records that a put task's onPreExecute is called too.
                prepared[0] = true;
            }

            @Override
            protected Void doInBackground() {
                return null;
            }
        });
        // Boolean rather than boolean, so null means the final task's onPreExecute has not run
        // yet.
        final Boolean[] onMain = new Boolean[1];
        executor.start(new SimpleTask<Void>() {
            @Override
            protected void onPreExecute() {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            protected Void doInBackground() {
                return null;
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (onMain[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // TRUE shows the final task was prepared on the main thread. By then the put task's
        // onPreExecute has also run.
        assertEquals(Boolean.TRUE, onMain[0]);
        assertTrue(prepared[0]);
    }
}
