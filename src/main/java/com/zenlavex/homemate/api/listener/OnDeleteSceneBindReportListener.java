package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * Gets the end of deleting scene binds: the ids deleted and the binds that failed.
 */
public interface OnDeleteSceneBindReportListener {

    void onSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFails);
}
