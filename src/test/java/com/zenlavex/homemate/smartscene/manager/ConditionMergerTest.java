/*
 * Checks ConditionMerger.merge against rows stored through LinkageConditionDao. Four voice
 * statements are inserted over two devices, then merge gets the device, an edited and an added
 * statement, and one removed statement, and must return only the stored rows left over. A second
 * call with all nulls must return an empty list. tearDown releases the database after the test.
 */
package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * A MixPad statement must be unique over all automations: the statements to compare with are the
 * stored ones of the device, less those deleted or being edited on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ConditionMergerTest {

    /**
     * Builds a voice-statement condition: the type is fixed to LinkageConditionHelper's voice
     * statement type, and the spoken text goes in the authorized id field.
     */
    private static LinkageCondition statement(String id, String linkageId, String deviceId, String text) {
        LinkageCondition condition = new LinkageCondition();
        condition.setLinkageConditionId(id);
        condition.setLinkageId(linkageId);
        condition.setDeviceId(deviceId);
        condition.setLinkageType(LinkageConditionHelper.LINKAGE_TYPE_VOICE_STATEMENT);
        condition.setAuthorizedId(text);
        return condition;
    }

    @After
    public void tearDown() {
        // Runs after every test, so the database the DAO used is released even when an assertion
        // failed.
        BaseDao.releaseDB();
    }

    @Test
    public void storedStatementsLessDeletedAndEditedOnes() {
        LinkageConditionDao dao = LinkageConditionDao.getInstance();
        dao.insertData(statement("c1", "l1", "mixpad1", "good morning"));
        dao.insertData(statement("c2", "l2", "mixpad1", "good night"));
        dao.insertData(statement("c3", "l2", "mixpad1", "movie time"));
        // c4 belongs to mixpad2, so merging for mixpad1 must leave it out whatever the other lists
        // hold.
        dao.insertData(statement("c4", "l3", "mixpad2", "dinner"));
        Device mixpad = new Device();
        mixpad.setDeviceId("mixpad1");

        LinkageCondition edited = statement("c2", "l2", "mixpad1", "sleep");
        // An empty id marks a statement that is not yet stored. The expected result shows it is
        // not returned either.
        LinkageCondition added = statement("", "l2", "mixpad1", "party");
        List<LinkageCondition> merged = ConditionMerger.merge(mixpad, null, Arrays.asList(edited, added),
                Arrays.asList(statement("c3", "l2", "mixpad1", "movie time")));

        // Trace: c1 stays; c2 is dropped because an edited statement has its id; c3 is dropped as
        // removed; c4 is another device's. That leaves one row.
        assertEquals(1, merged.size());
        assertEquals("c1", merged.get(0).getLinkageConditionId());
        // All-null input must give an empty list rather than throw.
        assertEquals(0, ConditionMerger.merge(null, null, null, null).size());
    }
}
