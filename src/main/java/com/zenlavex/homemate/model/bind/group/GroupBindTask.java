/*
 * Holds the member list a screen edits for one device group and turns it into a create (cmd 264)
 * or modify (cmd 265) request. calculateChanges compares the current members with those already on
 * the server to fill the add and delete lists that createGroup or updateGroup send, so it must run
 * first. The reply is parsed on a background thread, which updates the group, moves confirmed
 * members into the server list and saves the group as a device. The main-thread handler then
 * reports successes and failures to onBindResult.
 */
package com.zenlavex.homemate.model.bind.group;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupMember;
import com.zenlavex.homemate.bo.group.GroupMemberDeleteReturn;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.AddGroupEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.GroupEvent;
import com.zenlavex.homemate.event.SetGroupEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备组绑定：保存组成员的增删，创建组（{@link #createGroup()}）或修改组（{@link #updateGroup()}）。
 * <p>
 * 成员列表由任务保存，每次增删成员后通过{@link #onMembersChanged(List)}通知页面；
 * {@link #calculateChanges()}按原有成员算出要添加和删除的成员，创建/修改的结果通过
 * {@link #onBindResult(int, DeviceGroup, List, List)}返回（成功和失败的成员）。
 * 成功后组以设备的形式保存到设备表（见{@link GroupStatusUtil}、DeviceGroupDao）。
 * <p>
 * 协议：创建组 {@link #CMD_ADD_GROUP}，修改组 {@link #CMD_SET_GROUP}；请求带组信息（familyId、groupName、
 * roomId、groupType、groupId）和成员列表addList/deleteList（deviceId、uid），返回group以及
 * successAddList、failAddList、successDeleteList、failDeleteList（见{@link GroupEvent}）。
 */
public abstract class GroupBindTask extends BaseRequest {

    /**
     * 创建设备组
     */
    public static final int CMD_ADD_GROUP = 264;
    /**
     * 修改设备组（组名、房间、增删成员）
     */
    public static final int CMD_SET_GROUP = 265;

    /**
     * Used for the current user name and to send requests.
     */
    private Context mContext;
    /**
     * Replaced by the group in each successful reply that carries one, so updateGroup after a
     * create sends the id the server assigned.
     */
    private DeviceGroup mGroup;
    /**
     * 当前的成员（页面显示的列表）
     */
    private final List<GroupMember> mMembers = new ArrayList<>();
    /**
     * 服务器上已有的成员
     */
    private final List<GroupMember> mOriginMembers = new ArrayList<>();
    /**
     * Filled only by calculateChanges; together with the delete list this is what the next
     * createGroup or updateGroup sends.
     */
    private final List<GroupMember> mAddMembers = new ArrayList<>();
    private final List<GroupMember> mDeleteMembers = new ArrayList<>();
    /**
     * 最近一次绑定发出的成员（添加和删除的）
     */
    private final List<GroupMember> mBindMembers = new ArrayList<>();
    /**
     * Set by cancel and cleared by clearBindState; it is read through isFinished.
     */
    private volatile boolean mFinished;
    /**
     * Hand-off from the background success handler to the main-thread one; when it is null the
     * success report carries empty member lists.
     */
    private GroupEvent mGroupEvent;

    public GroupBindTask(Context context, DeviceGroup group) {
        mContext = context;
        mGroup = group;
    }

    /**
     * 成员增删后回调
     */
    protected abstract void onMembersChanged(List<GroupMember> groupMembers);

    /**
     * 创建/修改组的结果
     *
     * @param result              0成功，其他为错误码
     * @param saveGroup           保存后的组（成功时带组id）
     * @param successGroupMembers 成功添加的成员
     * @param failGroupMembers    添加或删除失败的成员（status为失败码）
     */
    protected abstract void onBindResult(int result, DeviceGroup saveGroup,
                                         List<GroupMember> successGroupMembers,
                                         List<GroupMember> failGroupMembers);

    public void setGroup(DeviceGroup group) {
        mGroup = group;
    }

    /**
     * Returns the live list, so changes made through it do not call onMembersChanged.
     */
    public List<GroupMember> getMembers() {
        return mMembers;
    }

    public List<GroupMember> getBindMembers() {
        return mBindMembers;
    }

    /**
     * @return 当前成员的设备id
     */
    public ArrayList<String> getSelectedDeviceIds() {
        ArrayList<String> deviceIds = new ArrayList<>();
        for (GroupMember member : mMembers) {
            deviceIds.add(member.getDeviceId());
        }
        return deviceIds;
    }

    /**
     * 添加成员，已在列表中的设备不重复添加
     */
    public void addMembers(List<GroupMember> groupMembers) {
        if (groupMembers != null) {
            for (GroupMember member : groupMembers) {
                // Duplicates are found by device id. Example: current [A, B] plus [B, C] gives [A,
                // B, C].
                if (member != null && indexOf(mMembers, member.getDeviceId()) < 0) {
                    mMembers.add(member);
                }
            }
        }
        // Called even when nothing changed or the argument is null.
        onMembersChanged(mMembers);
    }

    public void removeMember(GroupMember groupMember) {
        if (groupMember != null) {
            // Matched by device id, so any object with the same id removes the entry.
            int index = indexOf(mMembers, groupMember.getDeviceId());
            if (index >= 0) {
                mMembers.remove(index);
            }
        }
        onMembersChanged(mMembers);
    }

    /**
     * 按原有成员算出要添加和删除的成员
     */
    public void calculateChanges() {
        mAddMembers.clear();
        mDeleteMembers.clear();
        // Example: server members [A, B] and current members [B, C] give add [C] and delete [A]; B
        // is left alone.
        for (GroupMember member : mMembers) {
            if (indexOf(mOriginMembers, member.getDeviceId()) < 0) {
                mAddMembers.add(member);
            }
        }
        for (GroupMember member : mOriginMembers) {
            if (indexOf(mMembers, member.getDeviceId()) < 0) {
                mDeleteMembers.add(member);
            }
        }
        AppLogger.group().debug("calculateChanges()-add:" + mAddMembers + ",delete:" + mDeleteMembers);
    }

    /**
     * @param isSave true时先重新计算变化
     */
    public boolean hasAddedMembers(boolean isSave) {
        // With false the lists of the last calculation are used, which are empty before the first
        // one.
        if (isSave) {
            calculateChanges();
        }
        return !mAddMembers.isEmpty();
    }

    /**
     * @param isSave true时先重新计算变化
     */
    public boolean hasDeletedMembers(boolean isSave) {
        if (isSave) {
            calculateChanges();
        }
        return !mDeleteMembers.isEmpty();
    }

    public void createGroup() {
        try {
            // Creation sends the group fields and addList only, with no groupId or deleteList.
            JSONObject json = groupJson();
            json.put("addList", membersJson(mAddMembers));
            send(CMD_ADD_GROUP, json);
        } catch (JSONException e) {
            AppLogger.group().error(e);
            // A JSON error is reported straight to onBindResult with code 259 and empty lists;
            // nothing is sent.
            onBindResult(259, mGroup, new ArrayList<GroupMember>(), new ArrayList<GroupMember>());
        }
    }

    public void updateGroup() {
        try {
            JSONObject json = groupJson();
            // Needs mGroup to carry an id, for example from a successful createGroup reply.
            json.put("groupId", mGroup.getGroupId());
            json.put("addList", membersJson(mAddMembers));
            json.put("deleteList", membersJson(mDeleteMembers));
            send(CMD_SET_GROUP, json);
        } catch (JSONException e) {
            AppLogger.group().error(e);
            onBindResult(259, mGroup, new ArrayList<GroupMember>(), new ArrayList<GroupMember>());
        }
    }

    /**
     * 清除上次绑定的结束状态，失败的成员可以重新绑定
     */
    public void clearBindState() {
        // Lets the task be used again after a finished or cancelled bind; the member lists are
        // kept.
        mFinished = false;
        mGroupEvent = null;
    }

    /**
     * 取消绑定：停止请求，之后不再绑定
     */
    public void cancel() {
        mFinished = true;
        // Stops the pending request and leaves the event bus.
        stopRequest();
        unregisterEvent(this);
    }

    public boolean isFinished() {
        return mFinished;
    }

    private void send(int bindCmd, JSONObject json) {
        // Records what this request carries, so onMainThreadFailResult can report each of these
        // members as failed.
        mBindMembers.clear();
        mBindMembers.addAll(mAddMembers);
        mBindMembers.addAll(mDeleteMembers);
        // Set per request because the same task sends either command.
        cmd = bindCmd;
        Command command = getCommand(json);
        doRequestAsync(mContext, this, command);
    }

    private JSONObject groupJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Fields shared by both commands; groupId is added only by updateGroup.
        json.put("userName", UserCache.getCurrentUserName(mContext));
        json.put("familyId", mGroup.getFamilyId());
        json.put("groupName", mGroup.getGroupName());
        json.put("roomId", mGroup.getRoomId());
        json.put("groupType", mGroup.getGroupType());
        return json;
    }

    private static JSONArray membersJson(List<GroupMember> members) throws JSONException {
        JSONArray array = new JSONArray();
        for (GroupMember member : members) {
            JSONObject json = new JSONObject();
            json.put("deviceId", member.getDeviceId());
            json.put("uid", member.getUid());
            array.put(json);
        }
        return array;
    }

    private static int indexOf(List<GroupMember> members, String deviceId) {
        for (int i = 0; i < members.size(); i++) {
            // Linear search by device id; TextUtils.equals also treats two null ids as equal.
            if (TextUtils.equals(members.get(i).getDeviceId(), deviceId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 后台线程：解析返回，保存组和成员的变化
     */
    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        // parse returns an AddGroupEvent for cmd 264 and a SetGroupEvent otherwise, so the cast in
        // the next line always matches.
        GroupEvent groupEvent = parse(baseEvent);
        DeviceGroup group = groupEvent instanceof AddGroupEvent ? ((AddGroupEvent) groupEvent).getGroup()
                : ((SetGroupEvent) groupEvent).getGroup();
        // A reply without a group object keeps the current group.
        if (group != null) {
            mGroup = group;
        }
        // 成功添加的成员成为原有成员，成功删除的成员从原有成员中去掉
        for (GroupMember member : groupEvent.getGroupMemberAddSuccessList()) {
            int index = indexOf(mMembers, member.getDeviceId());
            if (index >= 0) {
                // Only members still in the current list are updated. The stored object gets the
                // group id and is added to the server list once.
                mMembers.get(index).setGroupId(mGroup.getGroupId());
                if (indexOf(mOriginMembers, member.getDeviceId()) < 0) {
                    mOriginMembers.add(mMembers.get(index));
                }
            }
        }
        for (GroupMemberDeleteReturn deleteReturn : groupEvent.getGroupMemberDeleteSuccessList()) {
            // Matched by device id, so deleting an id that is not in the server list changes
            // nothing.
            int index = indexOf(mOriginMembers, deleteReturn.getDeviceId());
            if (index >= 0) {
                mOriginMembers.remove(index);
            }
        }
        // Uses the updated server list to pick the uid stored with the group.
        saveGroup();
        mGroupEvent = groupEvent;
    }

    /**
     * 组以设备的形式保存：uid为第一个成员的主机
     */
    private void saveGroup() {
        // Without a group id nothing is stored.
        if (TextUtils.isEmpty(mGroup.getGroupId())) {
            return;
        }
        Device device = GroupStatusUtil.toDevice(mGroup);
        // The uid of the first server member, or null when the group has no confirmed members.
        String uid = mOriginMembers.isEmpty() ? null : mOriginMembers.get(0).getUid();
        device.setUid(uid);
        device.setDelFlag(0);
        device.setUpdateTime(System.currentTimeMillis());
        DeviceDao.getInstance().insertData(device);
    }

    private GroupEvent parse(BaseEvent baseEvent) {
        JSONObject payload = baseEvent.getPayloadJson();
        // A missing payload or group object gives a null group, which the background handler
        // ignores.
        DeviceGroup group = payload == null ? null : parseGroup(payload.optJSONObject("group"));
        GroupEvent groupEvent;
        if (baseEvent.getCmd() == CMD_ADD_GROUP) {
            AddGroupEvent addGroupEvent = new AddGroupEvent(baseEvent.getCmd(), baseEvent.getSerial(), baseEvent.getResult());
            addGroupEvent.setGroup(group);
            groupEvent = addGroupEvent;
        } else {
            SetGroupEvent setGroupEvent = new SetGroupEvent(baseEvent.getCmd(), baseEvent.getSerial(), baseEvent.getResult());
            setGroupEvent.setGroup(group);
            groupEvent = setGroupEvent;
        }
        // Without a payload both maps stay empty.
        Map<String, List<GroupMember>> addMap = new HashMap<>();
        Map<String, List<GroupMemberDeleteReturn>> deleteMap = new HashMap<>();
        if (payload != null) {
            addMap.put("successAddList", parseMembers(payload.optJSONArray("successAddList")));
            addMap.put("failAddList", parseMembers(payload.optJSONArray("failAddList")));
            deleteMap.put("successDeleteList", parseDeleteReturns(payload.optJSONArray("successDeleteList")));
            deleteMap.put("failDeleteList", parseDeleteReturns(payload.optJSONArray("failDeleteList")));
        }
        groupEvent.setAddGroupMemberMap(addMap);
        groupEvent.setDeleteGroupMemberMap(deleteMap);
        return groupEvent;
    }

    private DeviceGroup parseGroup(JSONObject json) {
        if (json == null) {
            return null;
        }
        DeviceGroup group = new DeviceGroup();
        group.setGroupId(json.optString("groupId"));
        // Fields missing from the reply fall back to the current group's values. groupId has no
        // fallback and becomes an empty string, which makes saveGroup skip storing.
        group.setGroupName(json.optString("groupName", mGroup.getGroupName()));
        group.setRoomId(json.optString("roomId", mGroup.getRoomId()));
        group.setGroupType(json.optInt("groupType", mGroup.getGroupType()));
        group.setFamilyId(json.optString("familyId", mGroup.getFamilyId()));
        group.setUserId(json.optString("userId", mGroup.getUserId()));
        return group;
    }

    private static List<GroupMember> parseMembers(JSONArray array) {
        List<GroupMember> members = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                GroupMember member = new GroupMember();
                member.setDeviceId(json.optString("deviceId"));
                member.setUid(json.optString("uid"));
                member.setGroupId(json.optString("groupId"));
                // A missing status reads as 0.
                member.setStatus(json.optInt("status"));
                members.add(member);
            }
        }
        return members;
    }

    private static List<GroupMemberDeleteReturn> parseDeleteReturns(JSONArray array) {
        List<GroupMemberDeleteReturn> deleteReturns = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                GroupMemberDeleteReturn deleteReturn = new GroupMemberDeleteReturn();
                deleteReturn.setDeviceId(json.optString("deviceId"));
                deleteReturn.setStatus(json.optInt("status"));
                deleteReturns.add(deleteReturn);
            }
        }
        return deleteReturns;
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        // Leaves the event bus before reporting, so the task stops listening for further replies.
        unregisterEvent(this);
        GroupEvent groupEvent = mGroupEvent;
        List<GroupMember> successMembers = new ArrayList<>();
        List<GroupMember> failMembers = new ArrayList<>();
        if (groupEvent != null) {
            successMembers.addAll(groupEvent.getGroupMemberAddSuccessList());
            failMembers.addAll(groupEvent.getGroupMemberAddFailList());
            // 删除失败的成员仍在组中，以成员的形式返回
            for (GroupMemberDeleteReturn deleteReturn : groupEvent.getGroupMemberDeleteFailList()) {
                // Members that failed to delete carry only the device id, the group id and the
                // status, with no uid.
                GroupMember member = new GroupMember();
                member.setDeviceId(deleteReturn.getDeviceId());
                member.setGroupId(mGroup.getGroupId());
                member.setStatus(deleteReturn.getStatus());
                failMembers.add(member);
            }
        }
        // The result code is the reply's own; member-level failures appear only in the fail list.
        onBindResult(baseEvent.getResult(), mGroup, successMembers, failMembers);
    }

    /**
     * 请求失败：这次发出的成员都算失败（status为失败码）
     */
    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        List<GroupMember> failMembers = new ArrayList<>();
        // Example: a request adding A and deleting B that fails with code X reports A and B with
        // status X and no successes.
        for (GroupMember bindMember : mBindMembers) {
            GroupMember member = new GroupMember();
            member.setDeviceId(bindMember.getDeviceId());
            member.setUid(bindMember.getUid());
            member.setGroupId(bindMember.getGroupId());
            member.setStatus(baseEvent.getResult());
            failMembers.add(member);
        }
        onBindResult(baseEvent.getResult(), mGroup, new ArrayList<GroupMember>(), failMembers);
    }
}
