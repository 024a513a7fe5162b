/*
 * Reply to setting a frequently used mode. It holds its own uid for the overridden getUid, plus
 * the update time passed in by the caller.
 */
package com.zenlavex.homemate.event;

/**
 * 设置常用模式事件
 *
 */
public class SetFrequentlyModeEvent extends BaseEvent {
    private String uid;
    //更新时间
    private long updateTime;

    public SetFrequentlyModeEvent(String uid, int cmd, long serial, int result,long updateTime) {
        super(cmd, serial, result);
        this.uid=uid;
        this.updateTime=updateTime;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
