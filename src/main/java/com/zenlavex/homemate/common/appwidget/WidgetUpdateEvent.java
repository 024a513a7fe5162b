/*
 * Value object with no setters, carrying a type code and a position; widget code posts it on the
 * EventBus.
 */
package com.zenlavex.homemate.common.appwidget;

/**
 * 桌面小部件事件（EventBus）。type：0 刷新全部，1 情景点击，2 设备点击，3 布防，4 撤防，
 * 7 设备刷新，8 情景刷新，9 安防刷新，10 单设备刷新；position为点击的位置或安防类型。
 */
public class WidgetUpdateEvent {
    private int type;
    private int position;

    public WidgetUpdateEvent(int type) {
        // Events without a position, such as a refresh, carry -1.
        this(type, -1);
    }

    public WidgetUpdateEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "WidgetUpdateEvent{" +
                "type=" + type +
                ", position=" + position +
                '}';
    }
}
