package com.zenlavex.homemate.device.home.fastcontrol;

/**
 * Posted on the EventBus when a screen asks the fast control dialogs to close.
 */
public class FastControlEvent {
}
