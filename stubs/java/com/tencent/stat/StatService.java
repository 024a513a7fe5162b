// Stand-in for Tencent MTA statistics (com.tencent.stat.StatService, not served by Maven Central).
// A plain stand-in: events are kept in memory (the last few) instead of being sent to the
// statistics service, so the app runs without it.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class StatService {
    private static final int MAX_EVENTS = 100;
    private static final List<String> sEvents = new ArrayList<>();

    private static synchronized void record(String event) {
        if (sEvents.size() >= MAX_EVENTS) {
            sEvents.remove(0);
        }
        sEvents.add(event);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        record(eventId + (properties == null ? "" : " " + properties));
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        record(eventId + (args == null ? "" : " " + Arrays.toString(args)));
    }
}
