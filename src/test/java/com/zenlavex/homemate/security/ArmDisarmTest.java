package com.zenlavex.homemate.security;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.model.NewSecurityRequest;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeState;

/**
 * The family's security armed and disarmed through the request the security screen sends,
 * signed in to the stand-in home server: arming "away" arms that mode (isArm 2) and disarms the
 * other; disarming disarms both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ArmDisarmTest {
    private StandinSession session;
    private HomeState state;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        state = session.server.getState();
        SecurityDao.getInstance().insertData(security("secHome", 0, 0));
        SecurityDao.getInstance().insertData(security("secAway", 1, 1));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Security security(String id, int secType, int isArm) {
        Security s = new Security();
        s.setSecurityId(id);
        s.setFamilyId(state.familyId);
        s.setSecType(secType);
        s.setIsArm(isArm);
        return s;
    }

    private int send(String securityId, int isArm) throws InterruptedException {
        final AtomicInteger result = new AtomicInteger(-99);
        new NewSecurityRequest(context) {
            @Override
            public void onSecurityRequestResult(String familyId, int r, Security security, int hubCount, ArrayList<String> offList) {
                result.set(r);
            }
        }.startSecurityRequest(state.familyId, state.userName, securityId, isArm, 60, 0);
        StandinSession.waitFor(() -> result.get() != -99);
        return result.get();
    }

    @Test
    public void awayModeIsArmedThenEverythingDisarmed() throws Exception {
        SecurityDao dao = SecurityDao.getInstance();
        assertEquals(0, send("secAway", 0));
        assertEquals(2, dao.selSecurity(state.familyId, 1).getIsArm());
        assertEquals(1, dao.selSecurity(state.familyId, 0).getIsArm());

        assertEquals(0, send("secAway", 1));
        assertEquals(1, dao.selSecurity(state.familyId, 1).getIsArm());
        assertEquals(1, dao.selSecurity(state.familyId, 0).getIsArm());
    }
}
