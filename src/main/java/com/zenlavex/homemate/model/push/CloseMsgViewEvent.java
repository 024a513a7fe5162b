/*
 * Event that carries the push message whose popup was closed, so a receiver can tell which message
 * it was.
 */
package com.zenlavex.homemate.model.push;

import java.io.Serializable;

/**
 * 消息弹窗关闭事件。
 */
public class CloseMsgViewEvent implements Serializable {

    private InfoPushMsg infoPushMsg;

    public CloseMsgViewEvent(InfoPushMsg infoPushMsg) {
        this.infoPushMsg = infoPushMsg;
    }

    /**
     * 获取pushMsg对象
     */
    public InfoPushMsg getInfoPushMsg() {
        return infoPushMsg;
    }
}
