/*
 * Result of a family member response, holding only command, serial and result code.
 */
package com.zenlavex.homemate.event;

/**
 * Description:家庭成员应答事件
 */
public class FamilyMemberResponseEvent extends BaseEvent {

    public FamilyMemberResponseEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
