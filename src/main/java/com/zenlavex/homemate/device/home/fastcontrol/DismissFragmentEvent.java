package com.zenlavex.homemate.device.home.fastcontrol;

/**
 * 关闭fragment的event
 */
public class DismissFragmentEvent {
}
