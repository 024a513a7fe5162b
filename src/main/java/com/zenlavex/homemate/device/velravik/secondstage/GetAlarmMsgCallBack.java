package com.zenlavex.homemate.device.velravik.secondstage;

import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The result of an alarm message query, delivered either as grouped messages or as an error text.
 */
public interface GetAlarmMsgCallBack {
    /**
     * 获取消息成功
     *
     * @param formatPushMsgMap   处理后的消息列表，分组
     * @param lastMsgId          消息id
     * @param listViewState      列表状态
     * @param hasMore            还有没有更多的消息
     */
    void success(LinkedHashMap<String, List<FormatPushMsg>> formatPushMsgMap, String lastMsgId, PullListMaskController.ListViewState listViewState, boolean hasMore);

    /**获取消息失败
     * @param errorMsg
     */
    void fail(String errorMsg);

}
