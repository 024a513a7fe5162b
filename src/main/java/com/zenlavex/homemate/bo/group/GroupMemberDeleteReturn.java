package com.zenlavex.homemate.bo.group;

import java.io.Serializable;

/**
 * 删除组成员的返回
 */
public class GroupMemberDeleteReturn implements Serializable {


    @Override
    public String toString() {
        return "GroupMemberDeleteReturn{" + "" + "}";
    }
}
