/*
 * Describes a Wi-Fi device data query on top of the base cmd, serial and result. It holds the user
 * id, paging values, last update time and the table names involved. All values are set once by the
 * constructor and only read afterwards.
 */
package com.zenlavex.homemate.event;

import java.util.List;

public class QueryWifiDeviceDataEvent extends BaseEvent {

    private String userId;
    private int pageIndex;
    private int tPage;
    private long lastUpdateTime;
    private List<String> tableNames;

    /**
     * Takes tPage before pageIndex, the reverse of the field and getter order, so swapping the two
     * int arguments still compiles without error.
     */
    public QueryWifiDeviceDataEvent(int cmd, long serial, int result, String userId, int tPage, int pageIndex, long lastUpdateTime, List<String> tableNames) {
        super(cmd, serial, result);
        this.userId = userId;
        this.tPage = tPage;
        this.pageIndex = pageIndex;
        this.lastUpdateTime = lastUpdateTime;
        this.tableNames = tableNames;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int gettPage() {
        return tPage;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    @Override
    public String toString() {
        return "QueryWifiDeviceDataEvent{" +
                "userId='" + userId + '\'' +
                ", pageIndex=" + pageIndex +
                ", tPage=" + tPage +
                ", lastUpdateTime=" + lastUpdateTime +
                ", tableNames=" + tableNames +
                "} " + super.toString();
    }
}
