/*
 * Reply to a statistics query that pairs a uid and user name with a map from string keys to
 * TableLoadStatistics. The uid is held locally and returned by the overridden getUid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.TableLoadStatistics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询统计事件
 */
public class QueryStatisticsEvent extends BaseEvent {

    private String uid;
    private String userName;
    private ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses;

    public QueryStatisticsEvent(String uid, String userName, int cmd, long serial, int result, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses) {
        super(cmd, serial, result);
        this.uid = uid;
        this.userName = userName;
        this.tableLoadStatisticses = tableLoadStatisticses;
    }

    /**
     * Returns the same ConcurrentHashMap given to the constructor, not a copy, so updates made
     * elsewhere are visible here.
     */
    public ConcurrentHashMap<String, TableLoadStatistics> getTableLoadStatisticses() {
        return tableLoadStatisticses;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
