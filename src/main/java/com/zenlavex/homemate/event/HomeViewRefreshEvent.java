/*
 * Plain signal, outside BaseEvent, that asks the home view to refresh; subscribers branch on the
 * changeType code, which has a getter but no setter, so it is fixed at construction.
 */
package com.zenlavex.homemate.event;

/**
 * 主页刷新事件。changeType：1房间变化，2家庭变化，3消息数量变化，4切换到家庭的默认房间
 */
public class HomeViewRefreshEvent {

    private int changeType;

    public HomeViewRefreshEvent(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeType() {
        return changeType;
    }

    @Override
    public String toString() {
        return "HomeViewRefreshEvent{" +
                "changeType=" + changeType +
                '}';
    }
}
