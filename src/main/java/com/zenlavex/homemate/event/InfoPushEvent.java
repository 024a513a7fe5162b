/*
 * Plain bus message wrapping one pushed info message; it does not extend BaseEvent, so it has no
 * command, serial or result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.model.push.InfoPushMsg;

/**
 * 信息推送事件类
 */
public class InfoPushEvent {
    private InfoPushMsg infoPushMsg;

    public InfoPushEvent(InfoPushMsg infoPushMsg) {
        this.infoPushMsg = infoPushMsg;
    }

    public InfoPushMsg getInfoPushMsg() {
        return infoPushMsg;
    }

    public void setInfoPush(InfoPushMsg infoPushMsg) {
        this.infoPushMsg = infoPushMsg;
    }
}
