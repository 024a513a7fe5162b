package com.zenlavex.homemate.event;

/**
 * 退出应用事件
 */
public class ExitAppEvent {
}
