package com.zenlavex.homemate.event;

/**
 * 错误提示事件类
 */
public class ErrorTipEvent {
}
