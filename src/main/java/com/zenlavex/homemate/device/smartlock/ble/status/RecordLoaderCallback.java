package com.zenlavex.homemate.device.smartlock.ble.status;

import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 门锁记录加载器(RecordLoader)的结果回调
 */
public interface RecordLoaderCallback {

    /**
     * 记录已按日期分组读出
     */
    void onRecordsLoaded(LinkedHashMap<String, List<StatusRecord>> recordMap);

    /**
     * 列表底部/蒙板应显示的状态
     */
    void showViewState(PullListMaskController.ListViewState state);

    /**
     * 一次服务器查询结束：result为错误码(0成功)，hasRecord表示本次是否返回了记录
     */
    void onLoadResult(int result, boolean hasRecord);
}
