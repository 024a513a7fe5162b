package com.zenlavex.homemate.core.callback;

/**
 * The same listener as {@link com.zenlavex.homemate.api.listener.DeviceStatusListener}, under the
 * name some screens import.
 */
public interface DeviceStatusListener extends com.zenlavex.homemate.api.listener.DeviceStatusListener {
}
