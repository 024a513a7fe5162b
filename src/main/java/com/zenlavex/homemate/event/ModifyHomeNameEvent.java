/*
 * Result of renaming the home; the uid is kept in this class's own field, which getUid returns
 * instead of BaseEvent's.
 */
package com.zenlavex.homemate.event;

/**
 * Description:修改家名称事件
 */
public class ModifyHomeNameEvent extends BaseEvent {
    private String uid;

    public ModifyHomeNameEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
