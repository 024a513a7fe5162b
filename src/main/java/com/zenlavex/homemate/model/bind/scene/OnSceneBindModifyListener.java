package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * @see {@link ModifySceneBind#modify(String, String, List)}.
 */
public interface OnSceneBindModifyListener {

    /**
     * 修改情景绑定回报。
     *
     * @param uid
     * @param result         结果码。
     * @param successBindIds 修改成功的情景绑定列表。
     * @param failBindList   修改失败的情景绑定列表。
     */
    void onSceneBindModifyReport(String uid, int result, List<SceneBind> successBindIds, List<BindFail> failBindList);

}
