/*
 * Reports a configuration table request using only the base cmd, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * Description:
 * 配置表请求事件
 */
public class SyscnDataEvent extends BaseEvent {
    public SyscnDataEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
