/*
 * Checks two LinkageConditionHelper operations. createVoiceAnnouncementCondition must copy the
 * linkage id and the device id into a type 8 condition holding the spoken text. sortConditions
 * must order conditions by create time and return a new list.
 */
package com.zenlavex.homemate.smartscene.manager;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The voice statements of a MixPad automation: a new statement is a type 8 condition of the
 * device, and the list shows the oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkageConditionHelperTest {

    @Test
    public void newStatementIsAVoiceConditionOfTheDeviceAndListsSortOldestFirst() {
        Linkage linkage = new Linkage();
        linkage.setLinkageId("l1");
        Device device = new Device();
        device.setDeviceId("mixpad");
        // The test does not set a create time on this condition. It must still sort after both
        // conditions stamped 1000.
        LinkageCondition created = LinkageConditionHelper.createVoiceAnnouncementCondition(linkage, device, "good night", 2);
        assertEquals(8, created.getLinkageType());
        assertEquals("l1", created.getLinkageId());
        assertEquals("mixpad", created.getDeviceId());
        assertEquals("good night", created.getAuthorizedId());

        LinkageCondition older = new LinkageCondition();
        older.setCreateTime(1000L);
        older.setAuthorizedId("morning");
        LinkageCondition sameTimeLater = new LinkageCondition();
        sameTimeLater.setCreateTime(1000L);
        sameTimeLater.setKeyNo(1);
        List<LinkageCondition> input = Arrays.asList(created, sameTimeLater, older);
        // Arrays.asList allows its elements to be set, so an in-place sort would have reordered
        // input. The final check rules that out.
        List<LinkageCondition> sorted = LinkageConditionHelper.sortConditions(input);
        // older and sameTimeLater share the time 1000. The input puts sameTimeLater first but the
        // result puts it second, so input order does not settle the tie.
        assertEquals(older, sorted.get(0));
        assertEquals(sameTimeLater, sorted.get(1));
        assertEquals(created, sorted.get(2));
        // The caller's list keeps its order.
        assertEquals(created, input.get(0));
    }
}
