/*
 * Exercises two adapters' checks through their setters alone, with no list shown. The checks are
 * isDeviceEnabled on SelectConditionDeviceAdapter and isLocked on ConditionListAdapter. Each flag
 * is set just before the assertion it affects, so the order of setter calls is what produces each
 * expected result.
 */
package com.zenlavex.homemate.smartscene.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.bo.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which devices an automation condition may still be given, and which condition types are locked.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectConditionDeviceAdapterTest {

    private static Device device(String id, String uid) {
        // Only the id and uid are set; the uid is what setLowVersionUids names and the id is what
        // setSelectedDeviceIds names.
        Device device = new Device();
        device.setDeviceId(id);
        device.setUid(uid);
        return device;
    }

    @Test
    public void devicesOfLowVersionHubsAndRepeatedAndDevicesAreRefused() {
        SelectConditionDeviceAdapter adapter = new SelectConditionDeviceAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<Device>(), "allRoom", null);
        Device oldHubDevice = device("d1", "oldHub");
        Device usedDevice = device("d2", "newHub");
        adapter.setLowVersionUids(Arrays.asList("oldHub"));
        adapter.setSelectedDeviceIds(Arrays.asList("d2"));
        // With no complex condition and no same-device condition set, both devices pass, even
        // though one is on a listed uid and the other is already selected.
        assertTrue(adapter.isDeviceEnabled(oldHubDevice));
        assertTrue(adapter.isDeviceEnabled(usedDevice));

        // Turning on a complex condition is what refuses the listed hub's device.
        adapter.setSelectComplexCondition(true);
        assertFalse(adapter.isDeviceEnabled(oldHubDevice));

        // Under "or", the selected device stays allowed despite a same-device condition; under
        // "and" it is refused, and a null device is refused as well.
        adapter.setConditionRelation("or");
        adapter.setHasSameDeviceCondition(true);
        assertTrue(adapter.isDeviceEnabled(usedDevice));
        adapter.setConditionRelation("and");
        assertFalse(adapter.isDeviceEnabled(usedDevice));
        assertFalse(adapter.isDeviceEnabled(null));
    }

    @Test
    public void conditionTypesAlreadyChosenAreLockedTitlesNever() {
        ConditionListAdapter adapter = new ConditionListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(-1, 35, 51));
        // Only 35 is marked chosen, so 51 starts unlocked and the title type is not locked.
        adapter.setConditionResultIds(Arrays.asList(35));
        assertTrue(adapter.isLocked(35));
        assertFalse(adapter.isLocked(51));
        assertFalse(adapter.isLocked(ConditionListAdapter.TYPE_TITLE));

        // Under "and" with both priority flags set, 51 becomes locked even though it was never
        // chosen.
        adapter.setConditionRelation("and");
        adapter.setHasPriorityOneConditions(true);
        adapter.setHasPriorityTwoConditions(true);
        assertTrue(adapter.isLocked(51));
    }
}
