package com.zenlavex.homemate.group.list.item;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.group.list.model.GroupListItem;

/**
 * Group row of the group list: the group, its name, its floor and room, and its status (null
 * when none is known).
 */
public class GroupItem implements GroupListItem {
    private final DeviceGroup group;
    private final String name;
    private final String floorRoomName;
    private final DeviceStatus status;

    public GroupItem(DeviceGroup group, String name, String floorRoomName, DeviceStatus status) {
        this.group = group;
        this.name = name;
        this.floorRoomName = floorRoomName;
        this.status = status;
    }

    public DeviceGroup getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getFloorRoomName() {
        return floorRoomName;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    /**
     * @return whether the group is on (its status says open)
     */
    public boolean isOn() {
        return status != null && status.isOpen();
    }

    @Override
    public int getItemType() {
        return TYPE_GROUP;
    }
}
