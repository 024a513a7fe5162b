package com.zenlavex.homemate.scenelinkage;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * The automation list as the personal tab opens it, signed in to the stand-in home server: the
 * switch of a running automation pauses it (cmd 167, isPause 1) and a second tap starts it again,
 * on the server and in the local automation table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class LinkageSwitchTest {
    private StandinSession session;
    private HomeState state;
    private String linkageId;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        // the family has one automation, kept by the server: the sign-in's load brings it to the app
        JSONObject added = state.addLinkage(new JSONObject().put("linkageName", "Night")
                .put("familyId", state.familyId).put("userName", state.userName).put("conditionRelation", "or"));
        linkageId = added.getJSONObject("linkage").getString("linkageId");
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private void tapSwitch(LinkageActivity screen) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.linkage_ListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.onOffButton).performClick();
    }

    @Test
    public void automationIsPausedAndStartedAgain() throws Exception {
        LinkageActivity screen = Robolectric.buildActivity(LinkageActivity.class).setup().get();
        tapSwitch(screen);
        StandinSession.waitFor(() -> state.linkages.get(linkageId).optInt("isPause") == 1);
        StandinSession.waitFor(() -> new LinkageDao().selLinkageByLinkageId(linkageId).getIsPause() == 1);
        assertEquals(1, new LinkageDao().selLinkageByLinkageId(linkageId).getIsPause());

        tapSwitch(screen);
        StandinSession.waitFor(() -> new LinkageDao().selLinkageByLinkageId(linkageId).getIsPause() == 0);
        assertEquals(0, state.linkages.get(linkageId).optInt("isPause"));
        assertEquals(0, new LinkageDao().selLinkageByLinkageId(linkageId).getIsPause());
    }
}
