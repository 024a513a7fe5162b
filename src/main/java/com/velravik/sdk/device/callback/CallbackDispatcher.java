/*
 * Holds a single SearchDispatcher, created together with it and returned by searchDispatcher().
 */
package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.bean.LocalDevice;

/**
 * 设备SDK的回调分发：把SDK内部的事件交给应用注册的回调
 */
public class CallbackDispatcher {
    private final SearchDispatcher searchDispatcher = new SearchDispatcher();

    public SearchDispatcher searchDispatcher() {
        return searchDispatcher;
    }

    /**
     * 局域网搜索结果的分发；同时只有一个回调，注册新的会替换旧的
     */
    public static class SearchDispatcher {
        /**
         * Volatile so that a callback registered on one thread is seen by the thread that
         * dispatches search results.
         */
        private volatile OnLocalSearchCallback callback;

        public void register(OnLocalSearchCallback callback) {
            this.callback = callback;
        }

        public void unregister() {
            this.callback = null;
        }

        public void dispatch(int requestId, LocalDevice localDevice) {
            // Reads the field once into a local, so an unregister between the null check and the
            // call cannot cause a NullPointerException. With no callback registered, events are
            // dropped.
            OnLocalSearchCallback cb = callback;
            if (cb != null) {
                cb.onDeviceSearched(requestId, localDevice);
            }
        }

        public void dispatchError() {
            OnLocalSearchCallback cb = callback;
            if (cb != null) {
                cb.onSearchError();
            }
        }
    }
}
