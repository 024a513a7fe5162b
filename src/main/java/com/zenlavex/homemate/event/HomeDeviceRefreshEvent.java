package com.zenlavex.homemate.event;

/**
 * 主页最新设备刷新事件（数据库更新）
 */

public class HomeDeviceRefreshEvent {
}
