/*
 * An immutable event holding only an integer type code; receivers branch on getType() to decide
 * how to react.
 */
package com.zenlavex.homemate.common.event;

/**
 * 界面事件（EventBus），页面在onUIEvent中按type处理
 */
public class UiEvent {
    private final int type;

    public UiEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "UiEvent{type=" + type + '}';
    }
}
