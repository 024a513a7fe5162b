/*
 * Field-free signal that device groups changed, posted so related screens reload.
 */
package com.zenlavex.homemate.event;

/**
 * 设备组有变化，相关界面刷新
 */
public class GroupChangeEvent {

    public GroupChangeEvent() {
    }

    @Override
    public String toString() {
        return "GroupChangeEvent{" + "" + "}";
    }
}
