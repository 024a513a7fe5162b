/*
 * Describes an infrared remote bind change built on an existing BaseEvent. The three constructors
 * fill different fields: a bind alone, a bind plus the id of a bind being deleted, or only a bind
 * id. A handler must therefore know which form was used, since any field a constructor does not
 * take stays null.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 定义红外遥控绑定删除事件
 */
public class NRemoteBindEvent extends BaseEvent {
    private RemoteBind remoteBind;
    private String remoteBindId;
    private String deleteRemoteBindId;

    public NRemoteBindEvent(BaseEvent baseEvent, RemoteBind remoteBind) {
        super(baseEvent);
        this.remoteBind = remoteBind;
    }

    public NRemoteBindEvent(BaseEvent baseEvent, RemoteBind remoteBind, String deleteRemoteBindId) {
        super(baseEvent);
        this.remoteBind = remoteBind;
        this.deleteRemoteBindId = deleteRemoteBindId;
    }

    public NRemoteBindEvent(BaseEvent baseEvent, String remoteBindId) {
        super(baseEvent);
        this.remoteBindId = remoteBindId;
    }

    /**
     * Returns the uid inherited from the base event, not a field declared in this class.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public RemoteBind getRemoteBind() {
        return remoteBind;
    }

    public String getDeleteRemoteBindId() {
        return deleteRemoteBindId;
    }

    public String getRemoteBindId() {
        return remoteBindId;
    }

    @Override
    public String toString() {
        return "NRemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }

}
