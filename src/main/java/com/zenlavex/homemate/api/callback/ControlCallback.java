package com.zenlavex.homemate.api.callback;

import com.zenlavex.homemate.api.listener.EventDataListener;

/**
 * Gets the answer event of a control sent through ControlSender.
 */
public interface ControlCallback extends EventDataListener {
}
