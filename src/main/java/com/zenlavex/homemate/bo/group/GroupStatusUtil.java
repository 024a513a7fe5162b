package com.zenlavex.homemate.bo.group;

import java.io.Serializable;

/**
 * 设备组状态
 */
public class GroupStatusUtil implements Serializable {


    @Override
    public String toString() {
        return "GroupStatusUtil{" + "" + "}";
    }
}
