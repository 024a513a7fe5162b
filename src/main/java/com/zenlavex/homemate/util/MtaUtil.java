package com.zenlavex.homemate.util;

import android.content.Context;

import com.tencent.stat.StatService;

public class MtaUtil {

    /**
     * @param eventId strings.xml里的eventId编号
     */
    public static void traceEvent(Context context, int eventId) {
        // A zero eventId is skipped because context.getString(0) would fail resource lookup. The
        // event is reported under the string's text, not its id.
        if (context != null && eventId != 0) {
            StatService.trackCustomEvent(context.getApplicationContext(), context.getString(eventId));
        } else {
            MyLogger.kLog().w("context is null or eventResId is 0");
        }
    }
}
