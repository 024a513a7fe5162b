/*
 * Carries a RemoteBindEventAction that tells which remote bind step a reply belongs to, with its
 * own uid beside the base cmd, serial and result. The action can be replaced later through
 * setAction.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 型号类型绑定相关的事件
 * 绑定建议类型绑定相关的事件
 * 建议类型绑定处理相关的事件
 */
@SuppressWarnings("unused")
public class RemoteBindEvent extends BaseEvent {

    private RemoteBindEventAction action;
    /**
     * Hides the inherited uid; getUid and toString both read this one.
     */
    private String uid;

    public RemoteBindEvent(RemoteBindEventAction action, String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.action = action;
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public RemoteBindEventAction getAction() {
        return action;
    }

    public void setAction(RemoteBindEventAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "RemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "action='" + action + '\'' +
                "} " + super.toString();
    }
}
