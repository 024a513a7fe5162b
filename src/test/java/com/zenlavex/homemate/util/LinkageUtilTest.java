/*
 * setUp writes four hubs with their family bindings into the app's database through the DAOs and
 * makes f1 the current family. Each test then queries LinkageUtil, which reads those rows, and
 * tearDown releases the database after every test. Across f1 the software versions span 4.1, 3.3
 * and 3.1.2; one hub shares hubOther's hardware version, and hubOther sits in f2 to show that
 * family filtering applies.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The hubs of the family sorted by what automations they can take: below 3.2 no multi-condition
 * automations (low version), 3.3 on the new door locks, 4.0 on the newer conditions, and the hubs
 * on NXP hardware. A hub of another family does not count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class LinkageUtilTest {

    /**
     * Each hub needs both a gateway row and a bind row, since the bind is what places the hub in a
     * family.
     */
    private static void hub(String familyId, String uid, String softwareVersion, String hardwareVersion) {
        Gateway gateway = new Gateway();
        gateway.setUid(uid);
        gateway.setModel("VIH004");
        gateway.setSoftwareVersion(softwareVersion);
        gateway.setHardwareVersion(hardwareVersion);
        GatewayDao.getInstance().insertData(gateway);
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind-" + uid);
        bind.setUid(uid);
        bind.setFamilyId(familyId);
        bind.setUserId("u1");
        UserGatewayBindDao.getInstance().insertData(bind);
    }

    @Before
    public void setUp() {
        // The current family is set before any hub is added, and the queries below filter on it.
        FamilyManager.saveCurrentFamilyId("f1");
        hub("f1", "hubNew", "v4.1.0.0", "NXP-JN5169");
        hub("f1", "hubMid", "3.3.0.0", "EM357");
        hub("f1", "hubOld", "3.1.2.0", "EM357");
        // hubOther has the lowest version and the same hardware as hubNew, but it is bound to f2,
        // so it must be absent from every f1 list.
        hub("f2", "hubOther", "2.0.0.0", "NXP-JN5169");
    }

    @After
    public void tearDown() {
        BaseDao.releaseDB();
    }

    /**
     * Sorts in place, so that a list whose order is not part of the check can be compared.
     */
    private static List<String> sorted(List<String> uids) {
        Collections.sort(uids);
        return uids;
    }

    @Test
    public void hubsOfTheFamilyAreSortedByVersion() {
        // Only hubOld is below 3.2; hubOther is older still but belongs to another family.
        // hubNew's version carries a "v" prefix and is still read as 4.1.
        assertEquals(Arrays.asList("hubOld"), LinkageUtil.getLowVersionHostUids());
        assertEquals(Arrays.asList("hubNew"), LinkageUtil.getNxpHostUids());
        assertEquals(sorted(Arrays.asList("hubMid", "hubOld")), sorted(LinkageUtil.getUidList()));

        // 4.1 reaches 4.0, so hubNew counts as newer and not as older, while 3.3 is older and not
        // newer.
        assertTrue(LinkageUtil.isNewerHost("hubNew"));
        assertFalse(LinkageUtil.isOlderHost("hubNew"));
        assertTrue(LinkageUtil.isOlderHost("hubMid"));
        assertFalse(LinkageUtil.isNewerHost("hubMid"));

        // 3.3 counts as a new-version hub and 3.1.2 does not.
        assertTrue(LinkageUtil.isNewVersionHost("hubMid"));
        assertFalse(LinkageUtil.isNewVersionHost("hubOld"));
    }

    @Test
    public void aHubWithoutAKnownVersionIsNeitherOlderNorNewer() {
        // An unknown uid or a null uid gives false from every check rather than throwing.
        assertFalse(LinkageUtil.isNewerHost("unknown"));
        assertFalse(LinkageUtil.isOlderHost("unknown"));
        assertFalse(LinkageUtil.isNewVersionHost(null));
    }
}
