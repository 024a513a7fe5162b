/*
 * Holds an integer event id fixed at construction, with no setter; subclasses define the id
 * constants and any extra data.
 */
package com.zenlavex.homemate.common.event;

/**
 * 基础UI事件，所有UI界面的事件需要继承此事件，事件通过{@link de.greenrobot.event.EventBus}方式传输
 */
public class BaseUIEvent {

    //事件Id
    private int eventId;

    public BaseUIEvent(int Id) {
        this.eventId = Id;
    }

    /**
     * 获取事件id
     */
    public int getEventId() {
        return eventId;
    }
}
