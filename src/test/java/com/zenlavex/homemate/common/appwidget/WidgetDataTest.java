/*
 * Runs the widget data layer against the app's database. The helpers insert devices and bind hubs
 * to families, so hub1 belongs to the current family f1 and hub2 to f2. One test checks that group
 * queries filter by family, room and group type, and that groups can be shown as devices. The
 * other checks that widget rows are kept per user in the order saved, and that only the named kind
 * is cleared.
 */
package com.zenlavex.homemate.common.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.WidgetItem;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.dao.WidgetDataStore;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The data behind the home-screen device widget: the family's device groups (kept as devices of
 * type -2, the group type in subDeviceType) are listed per family, room and group type and shown
 * as devices; the widget rows are kept per user in the order saved, carry the device's hub uid for
 * control, and are cleared by kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class WidgetDataTest {

    /**
     * Inserts a device in room r1 and returns it. A group is stored with GROUP_DEVICE_TYPE as its
     * type and its group type in subType.
     */
    private static Device device(String uid, String deviceId, String name, int type, int subType) {
        Device device = new Device();
        device.setUid(uid);
        device.setDeviceId(deviceId);
        device.setDeviceName(name);
        device.setDeviceType(type);
        device.setSubDeviceType(subType);
        device.setRoomId("r1");
        DeviceDao.getInstance().insertData(device);
        return device;
    }

    /**
     * A device's family comes from the binding of its hub uid, which is made here for user u1.
     */
    private static void hub(String familyId, String uid) {
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind-" + uid);
        bind.setUid(uid);
        bind.setFamilyId(familyId);
        bind.setUserId("u1");
        UserGatewayBindDao.getInstance().insertData(bind);
    }

    @Before
    public void setUp() {
        // Family f1 is current; binding hub2 to f2 puts hub2's devices in another family.
        FamilyManager.saveCurrentFamilyId("f1");
        hub("f1", "hub1");
        hub("f2", "hub2");
    }

    @After
    public void tearDown() {
        // Releases the database the DAOs used during the test.
        BaseDao.releaseDB();
    }

    @Test
    public void groupsAreListedByFamilyRoomAndTypeAndShownAsDevices() {
        // Of these four, only g1 matches family f1 and group type 4: light1 is not a group, g2 has
        // type 5, and g3 sits on hub2 in family f2.
        device("hub1", "light1", "Lamp", 1, 0);
        device("hub1", "g1", "Warm lights", GroupStatusUtil.GROUP_DEVICE_TYPE, 4);
        device("hub1", "g2", "Other group", GroupStatusUtil.GROUP_DEVICE_TYPE, 5);
        device("hub2", "g3", "Neighbour group", GroupStatusUtil.GROUP_DEVICE_TYPE, 4);

        List<DeviceGroup> groups = DeviceGroupDao.getInstance().selectDeviceGroups("f1", 4, false);
        assertEquals(1, groups.size());
        assertEquals("g1", groups.get(0).getGroupId());
        assertEquals("Warm lights", groups.get(0).getGroupName());
        // The room filter keeps g1 as well, since every device from the helper sits in r1.
        assertEquals(1, DeviceGroupDao.getInstance().selectGroups("f1", "r1", 4, true).size());
        assertEquals("Other group", DeviceGroupDao.getInstance().getDeviceGroup("g2").getGroupName());
        // light1 exists but is not of the group type, so no group is found for it.
        assertNull(DeviceGroupDao.getInstance().getDeviceGroup("light1"));

        // Shown as a device, the group keeps its group id as deviceId and the group type as
        // deviceType.
        Device shown = GroupStatusUtil.toDevices(groups).get(0);
        assertEquals("g1", shown.getDeviceId());
        assertEquals(GroupStatusUtil.GROUP_DEVICE_TYPE, shown.getDeviceType());
        // no status reported yet: the group counts as off
        assertEquals(1, GroupStatusUtil.getGroupStatus("g1").getValue1());
    }

    @Test
    public void widgetRowsArePerUserInOrderAndClearedByKind() {
        Device light = device("hub1", "light1", "Lamp", 1, 0);
        // The group row is built from the stored group, turned back into a device.
        Device group = GroupStatusUtil.toDevice(DeviceGroupDao.getInstance().getDeviceGroup(
                device("hub1", "g1", "Warm lights", GroupStatusUtil.GROUP_DEVICE_TYPE, 4).getDeviceId()));
        WidgetDataStore store = new WidgetDataStore();
        // The group is saved first, then the light, and the rows come back in that order.
        store.insertDevices("u1", Arrays.asList(group, light));

        List<WidgetItem> items = store.selectWidgetItems("u1", "device");
        assertEquals(2, items.size());
        assertEquals("g1", items.get(0).getDeviceId());
        assertEquals(GroupStatusUtil.GROUP_DEVICE_TYPE, items.get(0).getDeviceType());
        assertEquals("light1", items.get(1).getDeviceId());
        assertEquals("hub1", items.get(1).getUid());
        // The rows belong to u1 only.
        assertTrue(store.selectWidgetItems("u2", "device").isEmpty());

        // Clearing a different kind leaves the device rows in place.
        store.clearWidgetItems("scene");
        assertEquals(2, store.selectWidgetItems("u1", "device").size());
        store.clearWidgetItems("device");
        assertTrue(store.selectWidgetItems("u1", "device").isEmpty());
    }
}
