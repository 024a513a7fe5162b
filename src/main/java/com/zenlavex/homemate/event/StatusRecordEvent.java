/*
 * Wraps a status history query: it builds on an existing BaseEvent and attaches the returned
 * record list as a public field.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.StatusRecord;

import java.util.List;

/**
 * 查询状态记录(历史数据)
 */
public class StatusRecordEvent extends BaseEvent {

    public List<StatusRecord> statusRecordList;

    public StatusRecordEvent(BaseEvent baseEvent, List<StatusRecord> statusRecordList) {
        super(baseEvent);
        this.statusRecordList = statusRecordList;
    }
}
