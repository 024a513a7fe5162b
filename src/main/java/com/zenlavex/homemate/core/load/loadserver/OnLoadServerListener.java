package com.zenlavex.homemate.core.load.loadserver;

import java.util.List;

/**
 * 加载服务器数据
 *
 */

public interface OnLoadServerListener {
    /**
     * 加载数据结束回调方法
     *
     * @param familyIds 家庭ID
     * @param tag         回调标识
     */
    void onLoadServerFinish(List<String> familyIds, int tag);
}
