package com.zenlavex.homemate.core.listener;

/**
 * The same listener as {@link com.zenlavex.homemate.api.listener.EventDataListener}, under the
 * name some screens import.
 */
public interface EventDataListener extends com.zenlavex.homemate.api.listener.EventDataListener {
}
