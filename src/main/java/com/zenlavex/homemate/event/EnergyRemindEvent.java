package com.zenlavex.homemate.event;

/**
 * 用电量提醒事件类
 */
public class EnergyRemindEvent {
}
