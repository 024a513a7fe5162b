/*
 * Wraps each device group member in a list item for display, dropping null members and those whose
 * delete flag is 1.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.group.GroupMember;
import com.zenlavex.homemate.bo.group.GroupMemberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备组成员转换成成员列表的项，删除标记为1的成员不显示
 */
public class GroupMemberItemConverter {

    public static List<GroupMemberItem> convert(List<GroupMember> groupMembers) {
        // A null input yields an empty list, so callers never receive null.
        List<GroupMemberItem> items = new ArrayList<>();
        if (groupMembers != null) {
            for (GroupMember groupMember : groupMembers) {
                if (groupMember != null && groupMember.getDelFlag() != 1) {
                    GroupMemberItem item = new GroupMemberItem();
                    item.setGroupMember(groupMember);
                    items.add(item);
                }
            }
        }
        return items;
    }
}
