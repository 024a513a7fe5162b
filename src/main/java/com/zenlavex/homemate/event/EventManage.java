/*
 * Static helper that posts a MainEvent wrapping a LoadDataEvent for the given uid to the default
 * EventBus, so MainEvent subscribers can reload their data.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.event.main.LoadDataEvent;
import com.zenlavex.homemate.model.main.MainEvent;

import de.greenrobot.event.EventBus;

/**
 * 事件管理类
 */
public class EventManage {

    /**
     * 通知加载房间、楼层等信息事件
     */
    public static void noticeLoadData(String uid) {
        EventBus.getDefault().post(new MainEvent(
                new LoadDataEvent(uid, true, 1)));
    }

}
