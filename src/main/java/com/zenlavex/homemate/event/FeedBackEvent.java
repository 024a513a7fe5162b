package com.zenlavex.homemate.event;

/**
 * 意见反馈有新回复，个人中心刷新
 */
public class FeedBackEvent {

    public FeedBackEvent() {
    }

    @Override
    public String toString() {
        return "FeedBackEvent{" + "" + "}";
    }
}
