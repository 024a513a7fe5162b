package com.zenlavex.homemate.core.load.listener;

import android.content.Context;

import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Loads the current family's data from the server (LoadServer) on request and tells each
 * listener when it ended.
 */
public class LoadListenerManager implements OnLoadServerListener {
    private static LoadListenerManager sInstance;
    private final Context mContext;
    private final Set<LoadListener> mListeners = new CopyOnWriteArraySet<>();

    protected LoadListenerManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LoadListenerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoadListenerManager(context);
        }
        return sInstance;
    }

    public void addListener(LoadListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeListener(LoadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Loads the data of the current family from the server.
     */
    public void load() {
        LoadServer loadServer = LoadServer.getInstance(mContext);
        loadServer.addOnLoadServerListener(this);
        loadServer.loadServer(LoadParam.getLoadServerParam(mContext));
    }

    /**
     * Asks for a load, e.g. after a device reported data that lives in the tables.
     */
    public void requestLoad() {
        load();
    }

    @Override
    public void onLoadServerFinish(List<String> changedTables, int result) {
        for (LoadListener listener : mListeners) {
            listener.onLoadServerFinish(null, changedTables, result);
        }
    }
}
