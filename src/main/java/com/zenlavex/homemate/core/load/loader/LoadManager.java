package com.zenlavex.homemate.core.load.loader;

import android.content.Context;

import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Loads a table (LoadTable, e.g. the family's "deviceIr" or "theme") and tells each listener
 * when it ended.
 */
public class LoadManager implements LoadTable.OnLoadTableListener, LoadTable.ICallbackTableData {
    private static LoadManager sInstance;
    private final Context mContext;
    private final Set<LoadListener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Gets the end of loading a table: its target, true when data was read, and the result (0
     * when it succeeded). Screens implement the one of these names they use.
     */
    public interface LoadListener {
        default void onLoadFinish(LoadTarget loadTarget, boolean success, int result) {
        }

        default void onLoadFinished(LoadTarget loadTarget, boolean success, int result) {
        }

        default void onLoadTargetFinished(LoadTarget loadTarget, boolean success, int result) {
        }
    }

    /**
     * Also gets the rows read for a table (e.g. the "deviceIr" rows) right after they are read.
     */
    public interface OnLoadListener extends LoadListener {
        void onLoadResult(LoadTarget loadTarget, List<?> result);
    }

    private LoadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LoadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoadManager(context);
        }
        return sInstance;
    }

    public void load(LoadParam loadParam) {
        LoadTable loadTable = LoadTable.getInstance(mContext);
        loadTable.addOnLoadTableListener(this);
        loadTable.addLoadTableDataCallback(this);
        loadTable.load(loadParam);
    }

    public void addListener(LoadListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeListener(LoadListener listener) {
        mListeners.remove(listener);
    }

    public void registerListener(LoadListener listener) {
        addListener(listener);
    }

    public void unregisterListener(LoadListener listener) {
        removeListener(listener);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean readData, int result) {
        for (LoadListener listener : mListeners) {
            listener.onLoadFinish(loadTarget, readData, result);
            listener.onLoadFinished(loadTarget, readData, result);
            listener.onLoadTargetFinished(loadTarget, readData, result);
        }
    }

    @Override
    public void onLoadTableData(LoadTarget loadTarget, List<?> datas) {
        for (LoadListener listener : mListeners) {
            if (listener instanceof OnLoadListener) {
                ((OnLoadListener) listener).onLoadResult(loadTarget, datas);
            }
        }
    }
}
