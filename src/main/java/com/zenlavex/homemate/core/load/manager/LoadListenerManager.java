package com.zenlavex.homemate.core.load.manager;

import android.content.Context;

/**
 * {@link com.zenlavex.homemate.core.load.listener.LoadListenerManager} under the name some
 * screens import.
 */
public class LoadListenerManager extends com.zenlavex.homemate.core.load.listener.LoadListenerManager {

    protected LoadListenerManager(Context context) {
        super(context);
    }
}
