/*
 * Checks scene binding for the family's gateway through the same two calls the MixPad screens use:
 * AuthorityCallback.requestSetAuthority to bind or unbind, and SceneAuthorityQuery.query to list
 * the bound scenes. Both helpers take the list size before calling, then wait for a new entry past
 * that mark. This means repeated calls in one test never read an earlier answer. The test lists,
 * binds, lists, unbinds and lists again. It finishes by checking the server's boundScenes map
 * directly.
 */
package com.zenlavex.homemate.device.mixpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.authority.AuthorityCallback;
import com.zenlavex.homemate.bo.authority.BaseAuthority;
import com.zenlavex.homemate.bo.authority.SceneAuthority;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.authority.SceneAuthorityQuery;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.SceneUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.homeserver.HomeState;

/**
 * Scenes bound to a MixPad, as the MixPad's scene screens bind, list and unbind them, signed in to
 * the stand-in home server: a bound scene comes back from the query as the family's scene, an
 * unbound one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class MixPadSceneBindingTest {
    private static final String SCENE_NO = "standinscene00000000000000000001";
    private StandinSession session;
    private HomeState state;
    private Context context;
    /**
     * Result codes from both helpers in call order; a copy-on-write list because the callbacks add
     * from another thread while the test reads.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();
    /**
     * Scene lists in query order, read by index in queryBound.
     */
    private final List<List<Scene>> queried = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Sends one authority for SCENE_NO: 1 binds it, 0 unbinds it.
     */
    private void setBound(int isAuthorized) throws InterruptedException {
        List<BaseAuthority> authorities = new ArrayList<>();
        BaseAuthority authority = new BaseAuthority();
        authority.objId = SCENE_NO;
        authority.isAuthorized = isAuthorized;
        authorities.add(authority);
        // The index this call's result will take; waiting on size > count skips results of earlier
        // calls.
        int count = results.size();
        new AuthorityCallback() {
            @Override
            public void onAuthorityResult(BaseEvent baseEvent, List<BaseAuthority> sent) {
                results.add(baseEvent.getResult());
            }
        }.requestSetAuthority(state.gatewayUid, state.familyId, SceneAuthorityQuery.AUTHORITY_TYPE_SCENE, authorities);
        StandinSession.waitFor(() -> results.size() > count);
        // Result 0 means the server accepted the change.
        assertEquals(0, (int) results.get(count));
    }

    /**
     * Also adds the query's result code to results, so setBound's count stays in step with every
     * call.
     */
    private List<Scene> queryBound() throws InterruptedException {
        int count = queried.size();
        new SceneAuthorityQuery() {
            @Override
            public void onQueryResult(int result, List<SceneAuthority> sceneAuthorities) {
                results.add(result);
                queried.add(SceneUtil.toScenes(sceneAuthorities));
            }
        }.query(state.gatewayUid, state.familyId);
        StandinSession.waitFor(() -> queried.size() > count);
        // Exactly one new list, so a second callback for the same query fails here.
        assertEquals(count + 1, queried.size());
        return queried.get(count);
    }

    @Test
    public void aBoundSceneIsListedUntilUnbound() throws Exception {
        // Nothing is bound at sign-in.
        assertTrue(queryBound().isEmpty());
        setBound(1);
        List<Scene> bound = queryBound();
        assertEquals(1, bound.size());
        assertEquals("Home", bound.get(0).getSceneName());
        setBound(0);
        assertTrue(queryBound().isEmpty());
        // The server keeps an entry for the gateway after the unbind, and its bound set is empty.
        assertTrue(state.boundScenes.get(state.gatewayUid).isEmpty());
    }
}
