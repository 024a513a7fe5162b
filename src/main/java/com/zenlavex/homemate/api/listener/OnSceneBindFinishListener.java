package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 场景绑定及删除绑定完成后，回调通知结果。
 */
public interface OnSceneBindFinishListener {

    /**
     * 绑定场景完成后的回调方法。
     *
     * @param sceneId   场景Id
     * @param closeGot  是否绑定完成。
     * @param count     数量
     * @param closes    绑定成功的列表
     * @param stateGets 绑定失败的列表
     */
    void onSceneBindFinish(String sceneId, boolean closeGot, int count,
                           List<SceneBind> closes, List<BindFail> stateGets);

    /**
     * 删除场景绑定完成后的回调方法。
     *
     * @param sceneId        场景id
     * @param count          数量
     * @param successDeletes 已删除的Id的列表
     * @param faildeletes    未删除的列表
     */
    void onDeleteSceneBindFinish(String sceneId, int count, List<String> successDeletes, List<BindFail> faildeletes);
}
