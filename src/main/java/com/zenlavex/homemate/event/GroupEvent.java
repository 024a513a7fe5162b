/*
 * Base for device-group result events that keeps, beside BaseEvent's command, serial and error
 * code, two maps of member lists keyed by outcome. The four success and fail getters read those
 * maps through getGroupMemberByKey, so callers get an empty list instead of null when a map is
 * empty or lacks the key. toString logs the add-member map at debug level before returning
 * BaseEvent's text.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.group.GroupMember;
import com.zenlavex.homemate.bo.group.GroupMemberDeleteReturn;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupEvent extends BaseEvent {

    /**
     * 设备组增加的时候
     * 存放成功添加的设备组成员
     * 存放添加的时候失败的设备组成员
     */
    protected Map<String, List<GroupMember>> addGroupMemberMap;

    /**
     * 设备组删除成员的时候
     * 存放删除成功的设备组成员
     * 存放删除失败的设备组成员
     */
    protected Map<String, List<GroupMemberDeleteReturn>> deleteGroupMemberMap;


    public GroupEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public GroupEvent(int cmd, long serial, int errorCode) {
        super(cmd, serial, errorCode);
    }

    /**
     * Generic lookup shared by the add and delete getters: returns a new list with capacity 1 when
     * CollectionUtils reports the map empty or the key is absent, otherwise the stored list
     * itself, which is null if null was stored under that key.
     */
    public <T> List<T> getGroupMemberByKey(String key, Map<String, List<T>> map) {
        if (CollectionUtils.isEmpty(map)) {
            return new ArrayList<T>(1);
        }

        if (map.containsKey(key)) {
            return map.get(key);
        }
        return new ArrayList<T>(1);
    }

    public Map<String, List<GroupMember>> getAddGroupMemberMap() {
        return addGroupMemberMap;
    }

    public void setAddGroupMemberMap(Map<String, List<GroupMember>> addGroupMemberMap) {
        this.addGroupMemberMap = addGroupMemberMap;
    }

    public Map<String, List<GroupMemberDeleteReturn>> getDeleteGroupMemberMap() {
        return deleteGroupMemberMap;
    }

    public void setDeleteGroupMemberMap(Map<String, List<GroupMemberDeleteReturn>> deleteGroupMemberMap) {
        this.deleteGroupMemberMap = deleteGroupMemberMap;
    }

    /**
     * The key strings must match those used when the maps are filled; a mismatched key quietly
     * yields an empty list rather than an error.
     */
    public List<GroupMember> getGroupMemberAddSuccessList() {
        return getGroupMemberByKey("successAddList", addGroupMemberMap);
    }

    public List<GroupMember> getGroupMemberAddFailList() {
        return getGroupMemberByKey("failAddList", addGroupMemberMap);
    }

    public List<GroupMemberDeleteReturn> getGroupMemberDeleteSuccessList() {
        return getGroupMemberByKey("successDeleteList", deleteGroupMemberMap);
    }

    public List<GroupMemberDeleteReturn> getGroupMemberDeleteFailList() {
        return getGroupMemberByKey("failDeleteList", deleteGroupMemberMap);
    }

    /**
     * Writes one debug line per entry, for example "Key = successAddList, Value = [...]", and logs
     * nothing when the map is empty.
     */
    public <T> void println(Map<String, List<T>> map) {
        if (CollectionUtils.isEmpty(map)) {
            return;
        }
        for (Map.Entry<String, List<T>> entry : map.entrySet()) {
            AppLogger.eventLogger().debug("Key = " + entry.getKey() + ", Value = " + entry.getValue());
        }
    }

    /**
     * Logging happens as a side effect each time the event is turned into text, and covers only
     * the add map, never the delete map.
     */
    @Override
    public String toString() {
        println(addGroupMemberMap);
        return super.toString();
    }
}
