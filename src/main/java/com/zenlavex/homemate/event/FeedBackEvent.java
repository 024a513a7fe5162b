/*
 * Notice that feedback has new replies, posted so the personal center can refresh; it does not
 * extend BaseEvent and holds only an unread count.
 */
package com.zenlavex.homemate.event;

/**
 * 意见反馈有新回复，个人中心刷新
 */
public class FeedBackEvent {

    /**
     * The no-argument form leaves unreadCount at 0.
     */
    public FeedBackEvent() {
    }

    /**
     * 未读回复数
     */
    private int unreadCount;

    public FeedBackEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String toString() {
        return "FeedBackEvent{" + "" + "}";
    }
}
