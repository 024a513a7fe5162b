/*
 * Names the change a remote-control binding event reports: added, modified or deleted.
 */
package com.zenlavex.homemate.event.bindaction.remote;

/**
 * 遥控绑定事件对应的操作
 */
public enum RemoteBindEventAction {
    ADD,
    MODIFY,
    DELETE
}
