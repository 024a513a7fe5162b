package com.zenlavex.homemate.user.family.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.infopush.PushDialogActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.push.InfoPushService;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.LoadUtil;

import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.homeserver.HomeState;

/**
 * The inviting side: the family's owner, signed in with its home screen in front, gets the push
 * (cmd 82, infoType 32) when the account it invited accepts (cmd 178); the app's push service opens
 * PushDialogActivity, which shows the answer, and its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyInviteResponsePushTest {
    private static final String CAROL = "carol@example.com";
    private StandinSession session;
    private HomeState state;
    private ServiceController<ViCenterService> center;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.register(null, CAROL, "e10adc3949ba59abbe56e057f20f883e");
        // the app's service is made before the sign-in, as the app starts it (making it clears the session keys)
        center = Robolectric.buildService(ViCenterService.class).create();
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void ownerSeesTheInviteAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // the signed-in app's service gets the login, as the launch screen gives it, and starts the push service
        LoadUtil.noticeLogin(app, LoginParam.getCurrentLoginServerParam(app), "test");
        center.withIntent(next(shadowOf(app)::getNextStartedService, ViCenterService.class)).startCommand(0, 1);
        Robolectric.buildService(InfoPushService.class, next(shadowOf(app)::getNextStartedService, InfoPushService.class))
                .create().startCommand(0, 1);

        assertEquals(0, state.inviteFamilyMember(new JSONObject().put("userName", CAROL).put("userType", 1)));
        // the invited account accepts on its own phone (what its cmd 178 does on the stand-in)
        assertEquals(0, session.server.answerFamilyInvite(state.familyInvites.keySet().iterator().next(), 0));

        Intent toDialog = next(shadowOf(home.get())::getNextStartedActivity, PushDialogActivity.class);
        PushDialogActivity screen = Robolectric.buildActivity(PushDialogActivity.class, toDialog).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(StandinSession.findText(dialog, CAROL + " accepted your invite to the family " + state.familyName));
        StandinSession.findText(dialog, screen.getString(R.string.confirm)).performClick();
        assertTrue(screen.isFinishing());
        home.pause().stop().destroy();
    }

    /** The first intent from source (started activities or services) that names cls, waiting for it. */
    private static Intent next(Supplier<Intent> source, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        StandinSession.waitFor(() -> {
            Intent next = source.get();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        assertNotNull("nothing started " + cls.getSimpleName(), found[0]);
        return found[0];
    }
}
