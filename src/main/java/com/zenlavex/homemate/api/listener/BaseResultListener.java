package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Result of an api/ call: the answer event alone, or with its data (DataListener) or a list of
 * data (DataListListener).
 */
public interface BaseResultListener extends EventDataListener {

    interface DataListener {
        void onResultReturn(BaseEvent baseEvent, Object data);
    }

    interface DataListListener {
        void onResultReturn(BaseEvent baseEvent, Object[] datas);
    }
}
