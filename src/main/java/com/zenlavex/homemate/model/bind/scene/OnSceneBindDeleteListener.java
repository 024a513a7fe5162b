package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * Gets the report that scene binds were deleted (SceneBindReport): the ids deleted and the binds
 * that failed.
 */
public interface OnSceneBindDeleteListener {

    void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds, List<BindFail> failBindList);
}
