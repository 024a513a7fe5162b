/*
 * Calls LinkageConditionBuilder.buildConditions with a device or null, the existing conditions or
 * null, a choice from the screen, a priority level and the "and"/"or" relation. It then searches
 * the returned list by linkage type and device id. The assertions treat type 0 as the device
 * condition, 1 and 2 as the effective time range and week, and 4 as timing, plus the park type.
 * Overloads with more arguments carry timing values or the park screen's JSON.
 */
package com.zenlavex.homemate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing a condition for an automation: the chosen condition is built with the screen's
 * priority, replaces the one it stands for, and the automation keeps (or gets) its effective
 * time conditions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class LinkageConditionBuilderTest {

    /**
     * All devices share hub uid "hub1", so only the id and the type vary between tests.
     */
    private static Device device(String deviceId, int deviceType) {
        Device device = new Device();
        device.setDeviceId(deviceId);
        device.setUid("hub1");
        device.setDeviceType(deviceType);
        return device;
    }

    /**
     * Returns the first condition that has the type and a matching device id, or null. TextUtilsEq
     * counts null and "" as equal, which lets time conditions that have no device be found with
     * "".
     */
    private static LinkageCondition find(List<LinkageCondition> conditions, int linkageType, String deviceId) {
        for (LinkageCondition condition : conditions) {
            if (condition.getLinkageType() == linkageType && TextUtilsEq.eq(deviceId, condition.getDeviceId())) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Counts one linkage type, which lets the tests check that time conditions are added only
     * once.
     */
    private static int count(List<LinkageCondition> conditions, int linkageType) {
        int n = 0;
        for (LinkageCondition condition : conditions) {
            if (condition.getLinkageType() == linkageType) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void deviceConditionOfANewAutomationGetsPriorityAndDefaultEffectiveTime() {
        // With no existing list, the builder starts a new automation, and it adds the default
        // effective time on its own.
        List<LinkageCondition> result = LinkageConditionBuilder.buildConditions(device("temp1", 22), null, 8, 1, "and");

        LinkageCondition condition = find(result, 0, "temp1");
        assertNotNull(condition);
        // The priority level is copied from the fourth argument.
        assertEquals(1, condition.getPriorityLevel());
        assertEquals(30, condition.getValue());
        assertEquals(3, condition.getCondition());
        // all day (start and end of the time range) and every day of the week
        assertEquals(2, count(result, 1));
        assertEquals(1, count(result, 2));
        assertEquals(SceneLinkageTool.DEFAULT_WEEK, find(result, 2, "").getValue());
    }

    @Test
    public void newConditionReplacesOnlyTheSameDeviceAtTheSamePriority() {
        // The same door sensor is built first under priority 1 and then under priority 0; the
        // second call gets the first result as its existing list.
        List<LinkageCondition> first = LinkageConditionBuilder.buildConditions(device("door1", 46), null, 3, 1, "and");
        first = LinkageConditionBuilder.buildConditions(device("door1", 46), first, 3, 0, "or");
        LinkageCondition delay = SceneLinkageTool.getDefaultLinkageConditionByParams(9, 0, "", 0, 5, "");
        first.add(delay);
        // The list now holds the time conditions, the two door conditions and the delay, which is
        // why a later check expects timeConditions + 3 entries.
        int timeConditions = count(first, 1) + count(first, 2);

        // the same door sensor chosen again under "and" (priority 1), now for "closed"
        List<LinkageCondition> result = LinkageConditionBuilder.buildConditions(device("door1", 46), first, 4, 1, "and");

        // Tallies the door1 conditions by priority. The priority-1 one must carry value 0 from the
        // new choice 4, and the priority-0 one must keep value 1 from choice 3.
        int priorityOne = 0;
        int priorityZero = 0;
        for (LinkageCondition condition : result) {
            if ("door1".equals(condition.getDeviceId())) {
                if (condition.getPriorityLevel() == 1) {
                    priorityOne++;
                    assertEquals(0, condition.getValue());
                } else {
                    priorityZero++;
                    assertEquals(1, condition.getValue());
                }
            }
        }
        // Exactly one condition per priority: a replacement matches both the device and the
        // priority, so the "or" condition is left as it was.
        assertEquals(1, priorityOne);
        assertEquals(1, priorityZero);
        // Conditions of other types, such as the delay, are kept.
        assertTrue(result.contains(delay));
        // the effective time conditions are not duplicated
        assertEquals(timeConditions, count(result, 1) + count(result, 2));
        // the list passed in is left as it was
        assertEquals(timeConditions + 3, first.size());
    }

    @Test
    public void timingConditionCarriesWeekAndTimeAndKeepsTheLinkageId() {
        List<LinkageCondition> existing = new ArrayList<>();
        // An existing timing condition with priority 1 and a linkage id set; the rebuilt condition
        // is expected to keep that id.
        LinkageCondition old = SceneLinkageTool.getDefaultLinkageCondition(null, -1, -1, 35, 0x7f, 6, 0);
        old.setLinkageId("linkage1");
        old.setPriorityLevel(1);
        existing.add(old);

        // The last three arguments are the week mask 0x41, hour 7 and minute 45; 7:45 becomes 7 ×
        // 3600 + 45 × 60 = 27900 seconds.
        List<LinkageCondition> result = LinkageConditionBuilder.buildConditions(null, existing, 35, 1, "and", null, 0x41, 7, 45);

        // Exactly one timing condition remains, so the old one was replaced rather than joined by
        // a second.
        assertEquals(1, count(result, 4));
        LinkageCondition timing = find(result, 4, "");
        assertEquals("linkage1", timing.getLinkageId());
        assertEquals(0x41, SceneLinkageTool.getTimingConditionWeek(timing.getValue()));
        assertEquals(7 * 3600 + 45 * 60, SceneLinkageTool.getTimingConditionTime(timing.getValue()));
    }

    @Test
    public void parkConditionIsReadFromTheParkScreensResult() throws Exception {
        JSONObject json = new JSONObject();
        json.put("uid", "community9");
        json.put("deviceId", "A12345");
        // The condition arrives as the string "1" and is read back as the int 1.
        json.put("condition", "1");
        json.put("authorizedId", "Garden");

        // With priority 0 under "or" and no device, the park screen's JSON is the only source of
        // the condition.
        List<LinkageCondition> result = LinkageConditionBuilder.buildConditions(null, null, 37, 0, "or", json);

        LinkageCondition park = find(result, LinkageConditionBuilder.LINKAGE_TYPE_EP_PARK, "A12345");
        assertNotNull(park);
        assertEquals("community9", park.getUid());
        assertEquals(1, park.getCondition());
        assertEquals("Garden", park.getAuthorizedId());
        assertEquals(0, park.getPriorityLevel());
        // without the park screen's result no condition is added
        assertNull(find(LinkageConditionBuilder.buildConditions(null, null, 37, 0, "or", null),
                LinkageConditionBuilder.LINKAGE_TYPE_EP_PARK, null));
    }

    private static class TextUtilsEq {
        static boolean eq(String a, String b) {
            // Null-safe equality in which null and "" match: eq(null, "") and eq("", null) are
            // both true, while eq("a", "") is false.
            return a == null ? b == null || b.isEmpty() : a.equals(b == null ? "" : b);
        }
    }
}
