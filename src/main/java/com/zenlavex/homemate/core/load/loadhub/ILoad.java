package com.zenlavex.homemate.core.load.loadhub;

/**
 * Loads the tables of a hub (uid) from the hub or the server, and reports the end to a listener.
 */
public interface ILoad {

    void load(String uid);

    boolean isLoading(String uid);

    void cancelLoad(String uid);

    void cancel();

    boolean isTableLoadFinish(String uid, String tableName);

    boolean isLoadFinish(String uid);

    void onLoadTimeout(String uid);

    void setOnMultiLoadListener(OnMultiLoadListener onMultiLoadListener);
}
