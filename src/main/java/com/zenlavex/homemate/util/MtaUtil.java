/*
 * Reports custom analytics events through StatService, either by the name held in a string
 * resource or as a key-value event.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.tencent.stat.StatService;
import com.zenlavex.homemate.application.ViHomeApplication;

import java.util.Properties;

public class MtaUtil {

    /**
     * @param eventId strings.xml里的eventId编号
     */
    public static void traceEvent(Context context, int eventId) {
        // eventId is a string resource id resolved with getString; 0 is rejected because no valid
        // resource has that id.
        if (context != null && eventId != 0) {
            StatService.trackCustomEvent(context.getApplicationContext(), context.getString(eventId));
        } else {
            MyLogger.kLog().w("context is null or eventResId is 0");
        }
    }

    /**
     * 统计一次点击：事件eventId，属性key的值为value
     */
    public static void recordClick(String eventId, String key, String value) {
        Context context = ViHomeApplication.getContext();
        if (context == null) {
            return;
        }
        Properties properties = new Properties();
        // The pair is added only when both parts are non-null; otherwise the event still goes out,
        // with empty properties.
        if (key != null && value != null) {
            properties.setProperty(key, value);
        }
        StatService.trackCustomKVEvent(context.getApplicationContext(), eventId, properties);
    }

    /**
     * trackEvent and reportClick pass their arguments unchanged to recordClick.
     */
    public static void trackEvent(String eventId, String key, String value) {
        recordClick(eventId, key, value);
    }

    public static void reportClick(String eventId, String key, String value) {
        recordClick(eventId, key, value);
    }
}
