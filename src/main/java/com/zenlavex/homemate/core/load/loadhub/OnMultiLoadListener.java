package com.zenlavex.homemate.core.load.loadhub;

import java.util.List;

/**
 * Gets the end of loading all the tables of a hub (MultiLoad): its uid, the result (0 when it
 * succeeded) and the tables it had to load.
 */
public interface OnMultiLoadListener {

    void onMultiLoadFinish(String uid, int result, List<String> tableNames);
}
