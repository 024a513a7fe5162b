package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * A listener for the add-bind report, with per-bind success and failure lists.
 */
public interface OnSceneBindAddListener {
    /**
     * 添加情景绑定情景回报
     *
     * @param uid            uid
     * @param result         结果码。
     * @param successBindIds 添加成功的情景绑定列表。
     * @param failBindList   添加失败的情景绑定列表。
     */
    void onSceneBindAddReport(String uid, int result, List<SceneBind> successBindIds, List<BindFail> failBindList);
}
