/*
 * Pairs one of four integer event ids (app backgrounded, phone backgrounded, gesture correct,
 * password changed in settings) with a free-form source string, and posts the pair on the default
 * EventBus. Subscribers tell events apart by getEventId and see where each one came from through
 * getSource.
 */
package com.zenlavex.homemate.common.event;

import de.greenrobot.event.EventBus;

public class GesturePasswordEvent extends BaseUIEvent {

    /**
     * APP退到后台
     */
    public static final int EVENT_ID_APP_BACK = 0;
    /**
     * 手机退到后台
     */
    public static final int EVENT_ID_PHONE_BACK = 1;
    /**
     * 用户设置的手势密码正确
     */
    public static final int EVENT_ID_GESTURE_PASSWORD_RIGHT = 2;

    /**
     * 设置页面修改了手势密码
     */
    public static final int EVENT_ID_CHANGED_PASSWORD = 3;

    private String source;

    public GesturePasswordEvent(int Id, String source) {
        super(Id);
        this.source = source;
    }

    /**
     * Builds and posts in one step, so only subscribers registered on EventBus.getDefault()
     * receive the event.
     */
    public static void postGesturePasswordEvent(int eventId,String source){
        GesturePasswordEvent gesturePasswordEvent = new GesturePasswordEvent(eventId,source);
        EventBus.getDefault().post(gesturePasswordEvent);
    }

    public String getSource(){
        return source;
    }
}
