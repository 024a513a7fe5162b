/*
 * Wraps a single GroupMember for a member list; toString embeds the member's own toString, or null
 * when none is set.
 */
package com.zenlavex.homemate.bo.group;

import java.io.Serializable;

/**
 * 设备组成员列表的一项
 */
public class GroupMemberItem implements Serializable {

    private GroupMember groupMember;

    public GroupMember getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(GroupMember groupMember) {
        this.groupMember = groupMember;
    }

    @Override
    public String toString() {
        return "GroupMemberItem{" + "groupMember=" + groupMember + "}";
    }
}
