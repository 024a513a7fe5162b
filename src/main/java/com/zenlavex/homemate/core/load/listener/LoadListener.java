package com.zenlavex.homemate.core.load.listener;

import java.util.List;

/**
 * Gets the end of loading the family's data from the server (LoadListenerManager): the tables
 * that changed and the result, 0 when it succeeded.
 */
public interface LoadListener {

    void onLoadServerFinish(String tableName, List<String> tableNameList, int state);
}
