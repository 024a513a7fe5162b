package com.zenlavex.homemate.bo.group;

import java.io.Serializable;

/**
 * 设备组成员列表的一项
 */
public class GroupMemberItem implements Serializable {

    private String groupMember;

    public String getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    @Override
    public String toString() {
        return "GroupMemberItem{" + "groupMember=" + groupMember + "}";
    }
}
