package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Gets the answer event of a request (BaseRequest.setEventDataListener).
 */
public interface EventDataListener {

    void onResultReturn(BaseEvent baseEvent);
}
