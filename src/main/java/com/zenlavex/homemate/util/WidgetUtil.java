package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.dao.ServiceInitializer;

/**
 * Makes the local store ready before an app widget reads it: a widget provider may be the first
 * part of the app that runs in its process.
 */
public class WidgetUtil {

    public static void prepare(Context context) {
        ServiceInitializer.init(context);
    }

    public static void init(Context context) {
        prepare(context);
    }
}
