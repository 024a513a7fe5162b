/*
 * Drives the group bind task against the signed-in session's home server and checks three things:
 * what it sends, what it stores through the group DAO, and what it reports through onBindResult.
 * The callbacks are collected into a shared results list. awaitResult blocks until the n-th bind
 * has reported, and lastRequest reads back what the server received. The three cases run in
 * sequence in one test, and each one clears the results first so its binds are counted from one.
 */
package com.zenlavex.homemate.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupMember;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.model.bind.group.GroupBindTask;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A device group made and edited through the app's group bind task, signed in to the stand-in home
 * server: the created group is stored locally as the family's group, an edit sends only the
 * removed member and the new name, and a member the server refuses comes back as failed and is
 * the only one sent again on a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DeviceGroupJobsTest {
    /**
     * A device the signed-in session is expected to sync into the local device table before any
     * case runs.
     */
    private static final String LIGHT = "standindevice00000000000000light";
    private static final String SOCKET = "standindevice0000000000000socket";

    private StandinSession session;
    private HomeState state;
    private Context context;

    /** The results the task gave: {result, group, successMembers, failMembers} per bind. */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        session = StandinSession.signedIn(context);
        state = session.server.getState();
        // Only the socket is waited for; the light is then required to be present as well.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(SOCKET) != null);
        assertNotNull(DeviceDao.getInstance().getDevice(LIGHT));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private GroupBindTask newTask(DeviceGroup group) {
        // Member-change notifications are ignored; each bind result is appended, so the n-th
        // bind's outcome sits at index n-1 of results.
        return new GroupBindTask(context, group) {
            @Override
            protected void onMembersChanged(List<GroupMember> groupMembers) {
            }

            @Override
            protected void onBindResult(int result, DeviceGroup saveGroup, List<GroupMember> successGroupMembers,
                                        List<GroupMember> failGroupMembers) {
                results.add(new Object[]{result, saveGroup, successGroupMembers, failGroupMembers});
            }
        };
    }

    /**
     * A device missing from the local table still yields a member, with an empty uid; the
     * refused-member case builds one this way.
     */
    private static GroupMember member(String deviceId) {
        GroupMember member = new GroupMember();
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        member.setDeviceId(deviceId);
        member.setUid(device == null ? "" : device.getUid());
        member.setGroupId("");
        return member;
    }

    private DeviceGroup newGroup(String name) {
        DeviceGroup group = new DeviceGroup();
        group.setGroupName(name);
        group.setRoomId(state.roomId);
        // Group type 4; the room query below filters on the same type, so the two must match.
        group.setGroupType(4);
        group.setFamilyId(state.familyId);
        group.setUserId(state.userId);
        return group;
    }

    /**
     * Waits for at least count results, then requires exactly count, so an extra callback from the
     * task also fails the test.
     */
    private Object[] awaitResult(int count) throws InterruptedException {
        StandinSession.waitFor(() -> results.size() >= count);
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    /**
     * Scans every request the server received and keeps the last one with this cmd; an edit made
     * earlier in the same session is therefore replaced by a later one.
     */
    private JSONObject lastRequest(int cmd) {
        JSONObject last = null;
        for (JSONObject request : session.server.getReceived()) {
            if (request.optInt("cmd") == cmd) {
                last = request;
            }
        }
        assertNotNull(last);
        return last;
    }

    /** One sign-in for the three cases: a second sign-in in one test class may not get through. */
    @Test
    public void groupJobs() throws Exception {
        groupIsCreatedThenRenamedAndAMemberRemoved();
        refusedMemberComesBackFailedAndOnlyItIsSentAgain();
        editOfAGroupTheServerDoesNotKnowFailsEverySentMember();
    }

    @SuppressWarnings("unchecked")
    private void groupIsCreatedThenRenamedAndAMemberRemoved() throws Exception {
        // Cleared so that awaitResult(1) refers to this case's first bind and not to an earlier
        // case's.
        results.clear();
        GroupBindTask task = newTask(newGroup("Lights"));
        GroupMember socket = member(SOCKET);
        task.addMembers(Arrays.asList(member(LIGHT), socket));
        // The change lists are computed here, before the added/deleted checks and the create read
        // them.
        task.calculateChanges();
        assertTrue(task.hasAddedMembers(false));
        assertFalse(task.hasDeletedMembers(false));
        task.createGroup();

        Object[] created = awaitResult(1);
        assertEquals(0, created[0]);
        assertEquals(2, ((List<GroupMember>) created[2]).size());
        assertTrue(((List<GroupMember>) created[3]).isEmpty());
        DeviceGroup group = (DeviceGroup) created[1];
        String groupId = group.getGroupId();
        assertFalse(groupId.isEmpty());
        // The server keeps the members in the order they were added: light, then socket.
        assertEquals(Arrays.asList(LIGHT, SOCKET), state.groupMembers.get(groupId));
        DeviceGroup stored = DeviceGroupDao.getInstance().getDeviceGroup(groupId);
        assertNotNull(stored);
        assertEquals("Lights", stored.getGroupName());
        assertEquals(4, stored.getGroupType());
        // the group list screen finds it among the room's groups
        List<Device> roomGroups = DeviceGroupDao.getInstance().queryGroupsByRoom(state.familyId, state.roomId, 4, true);
        assertEquals(1, roomGroups.size());
        assertEquals(groupId, roomGroups.get(0).getDeviceId());

        group.setGroupName("Hall lights");
        task.setGroup(group);
        task.removeMember(socket);
        // After the socket is removed, the task reports a deletion and no addition, so the edit
        // below should send only the rename and that one removal.
        assertFalse(task.hasAddedMembers(true));
        assertTrue(task.hasDeletedMembers(false));
        task.updateGroup();

        Object[] updated = awaitResult(2);
        assertEquals(0, updated[0]);
        JSONObject request = lastRequest(GroupBindTask.CMD_SET_GROUP);
        assertEquals(groupId, request.getString("groupId"));
        assertEquals(0, request.getJSONArray("addList").length());
        JSONArray deleteList = request.getJSONArray("deleteList");
        assertEquals(1, deleteList.length());
        assertEquals(SOCKET, deleteList.getJSONObject(0).getString("deviceId"));
        assertEquals(Arrays.asList(LIGHT), state.groupMembers.get(groupId));
        assertEquals("Hall lights", DeviceGroupDao.getInstance().getDeviceGroup(groupId).getGroupName());
        // After a successful edit the task's selection holds only the remaining member.
        assertEquals(Arrays.asList(LIGHT), task.getSelectedDeviceIds());
    }

    @SuppressWarnings("unchecked")
    private void refusedMemberComesBackFailedAndOnlyItIsSentAgain() throws Exception {
        results.clear();
        GroupBindTask task = newTask(newGroup("Lights"));
        // A device the server does not know, so the create succeeds overall (result 0) but this
        // member comes back in the fail list.
        task.addMembers(Arrays.asList(member(LIGHT), member("standindevice00000000000unknown")));
        task.calculateChanges();
        task.createGroup();

        Object[] created = awaitResult(1);
        assertEquals(0, created[0]);
        List<GroupMember> failed = (List<GroupMember>) created[3];
        assertEquals(1, failed.size());
        assertEquals("standindevice00000000000unknown", failed.get(0).getDeviceId());
        // A refused member carries status 26, the same value the whole edit reports below when the
        // group itself is unknown.
        assertEquals(26, failed.get(0).getStatus());
        // The fail list holds one member, but the task still holds both members it was given.
        assertEquals(2, task.getBindMembers().size());

        // the screen clears the bind state and retries the failed member as an edit of the group
        task.clearBindState();
        assertFalse(task.isFinished());
        task.setGroup((DeviceGroup) created[1]);
        // Recomputed against the created group: the light is already in it, so only the refused
        // member counts as added.
        task.calculateChanges();
        assertTrue(task.hasAddedMembers(false));
        task.updateGroup();
        awaitResult(2);
        JSONArray addList = lastRequest(GroupBindTask.CMD_SET_GROUP).getJSONArray("addList");
        assertEquals(1, addList.length());
        assertEquals("standindevice00000000000unknown", addList.getJSONObject(0).getString("deviceId"));

        // Until cancel the task stays unfinished even after clearBindState; cancel is what
        // finishes it.
        task.cancel();
        assertTrue(task.isFinished());
    }

    @SuppressWarnings("unchecked")
    private void editOfAGroupTheServerDoesNotKnowFailsEverySentMember() throws Exception {
        results.clear();
        DeviceGroup group = newGroup("Lights");
        // A group id the server has no record of, so the edit cannot succeed.
        group.setGroupId("standingroupgone");
        GroupBindTask task = newTask(group);
        task.addMembers(Arrays.asList(member(LIGHT)));
        task.calculateChanges();
        task.updateGroup();

        Object[] updated = awaitResult(1);
        assertEquals(26, updated[0]);
        List<GroupMember> failed = (List<GroupMember>) updated[3];
        assertEquals(1, failed.size());
        assertEquals(LIGHT, failed.get(0).getDeviceId());
        assertEquals(26, failed.get(0).getStatus());
        // A failed edit leaves nothing stored locally under that id.
        assertEquals(null, DeviceGroupDao.getInstance().getDeviceGroup("standingroupgone"));
    }
}
