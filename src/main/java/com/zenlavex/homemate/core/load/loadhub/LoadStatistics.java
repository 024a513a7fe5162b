/*
 * Tracks the progress of one load pass per table, keyed by table name, along with request serials
 * and the newest update times. Callers install the map with setLoadStatistics and then ask which
 * tables still need loading, which idle table to load next, and whether all tables or only the
 * important ones are finished. The serial list is guarded by mLock, and getRequestSerials hands
 * out a copy, so callers can iterate it while other threads add to it. mLatestUpdateTime only
 * moves forward.
 */
package com.zenlavex.homemate.core.load.loadhub;

import com.zenlavex.homemate.core.load.LoadState;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.TableUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读表统计类。
 */
public class LoadStatistics {
    /**
     * Guards mSerials only; the table map relies on ConcurrentHashMap for its own thread safety.
     */
    private final Object mLock = new Object();
    /**
     * setLoadStatistics replaces this with the caller's own map instance, so page updates made
     * here are visible through the caller's reference too.
     */
    private ConcurrentHashMap<String /*表名*/, TableLoadStatistics> mTableLoadStatistics = new ConcurrentHashMap<>();
    private ArrayList<Long> mSerials = new ArrayList<>();
    public long startLoadTime;

    private Set<String> mLoadingTables = new HashSet<>();
    //云端最新数据的更新时间
    private volatile long mLatestUpdateTime = 0;
    //app端去数据库取（与ui）同步时间最大值
    public volatile long appLatestUpdateTime = 0;

    public volatile int timeoutWhat = -1;

    public void setLoadStatistics(ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics) {
        this.mTableLoadStatistics = tableLoadStatistics;
    }

    public TableLoadStatistics getTableLoadStatistics(String tableName) {
        if (tableName == null) {
            return null;
        }
        return mTableLoadStatistics.get(tableName);
    }

    /**
     * Null entries and an empty map count as finished, so an empty map reports true. The full map
     * is logged only when the result is true.
     */
    public boolean isLoadFinish() {
        boolean loadFinish = true;
        for (Map.Entry<String, TableLoadStatistics> entry : mTableLoadStatistics.entrySet()) {
            TableLoadStatistics tableLoadStatistics = entry.getValue();
            if (tableLoadStatistics != null && !tableLoadStatistics.isTableLoadFinish()) {
                loadFinish = false;
                break;
            }
        }
        if (loadFinish) {
            MyLogger.commLog().i("mTableLoadStatistics:" + mTableLoadStatistics);
        }
        return loadFinish;
    }

    /**
     * Returns false when the table is not tracked or its entry is null, which tells the caller the
     * page was not recorded.
     */
    public boolean saveLoadFinishPage(String tableName, int page) {
        if (mTableLoadStatistics.containsKey(tableName)) {
            TableLoadStatistics tableLoadStatistics = mTableLoadStatistics.get(tableName);
            if (tableLoadStatistics != null) {
                tableLoadStatistics.saveLoadFinishPage(page);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取首次加载数据的表
     */
    public List<String> getFirstLoadTables() {
        // Returns null rather than an empty list when nothing needs loading. The loop bound of 1
        // keeps at most the first table after TableUtil.sortTables, so three tracked tables give a
        // one-element list.
        List<String> firstLoadTables = null;
        List<String> tableNames = getNeedLoadTables();
        if (tableNames != null && !tableNames.isEmpty()) {
            firstLoadTables = new ArrayList<>();
            tableNames = TableUtil.sortTables(tableNames);
            int size = tableNames.size();
            for (int i = 0; i < 1; i++) {
                if (size > i) {
                    firstLoadTables.add(tableNames.get(i));
                }
            }
        }
        return firstLoadTables;
    }

    /**
     * 获取所有需要加载的表
     */
    public List<String> getNeedLoadTables() {
        // Null when the map is null or empty. The order follows ConcurrentHashMap iteration and
        // carries no priority.
        List<String> tableNames = null;
        if (mTableLoadStatistics != null && !mTableLoadStatistics.isEmpty()) {
            tableNames = new ArrayList<>();
            for (Map.Entry<String, TableLoadStatistics> entry : mTableLoadStatistics.entrySet()) {
                tableNames.add(entry.getKey());
            }
        }
        return tableNames;
    }

    /**
     * 获取需要加载的空闲表,优先级比较高的表。
     *
     * @return 返回需要加载的空闲表
     */
    public String getNeedLoadIdelTable() {
        if (mTableLoadStatistics != null && !mTableLoadStatistics.isEmpty()) {
            // The first pass follows SORT_TABLES order, so a higher-priority idle table wins. The
            // second pass finds idle tables missing from that list, in map order. Returns null
            // when no entry is IDLE.
            List<String> sortTables = TableName.SORT_TABLES;
            for (String table : sortTables) {
                if (mTableLoadStatistics.containsKey(table)) {
                    TableLoadStatistics tableLoadStatistics = mTableLoadStatistics.get(table);
                    if (tableLoadStatistics != null && tableLoadStatistics.loadState == LoadState.IDLE) {
                        return table;
                    }
                }
            }
            for (Map.Entry<String, TableLoadStatistics> entry : mTableLoadStatistics.entrySet()) {
                TableLoadStatistics tableLoadStatistics = entry.getValue();
                if (tableLoadStatistics != null && tableLoadStatistics.loadState == LoadState.IDLE) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 获取所有需要加载的重点表。
     *
     * @return 返回需要加载的重点表
     */
    public ArrayList<String> getAllNeedLoadImportantTables() {
        // Keeps IMPORTANT_TABLES order and includes tracked tables whatever their load state.
        ArrayList<String> importantTables = new ArrayList<>();
        List<String> tables = TableName.IMPORTANT_TABLES;
        for (String table : tables) {
            if (mTableLoadStatistics.containsKey(table)) {
                importantTables.add(table);
            }
        }
        return importantTables;
    }

    /**
     * Vacuously true when no important table is tracked.
     */
    public boolean isImportantTablesLoadFinish() {
        ArrayList<String> importantTables = getAllNeedLoadImportantTables();
        for (String table : importantTables) {
            if (!isTableLoadFinish(table)) {
                return false;
            }
        }
        return true;
    }

    public boolean isTableLoadFinish(String table) {
        // A table that is not tracked, or has a null entry, is reported finished, so unknown names
        // never hold up isImportantTablesLoadFinish.
        boolean loadFinish = true;
        if (mTableLoadStatistics.containsKey(table)) {
            TableLoadStatistics tableLoadStatistics = mTableLoadStatistics.get(table);
            if (tableLoadStatistics != null) {
                loadFinish = tableLoadStatistics.isTableLoadFinish();
            }
        }
        return loadFinish;
    }


    public long getLatestUpdateTime() {
        return mLatestUpdateTime;
    }

    public void setLatestUpdateTime(long updateTime) {
        // Only raises the value: with 500 stored, passing 300 leaves 500, while passing 800 stores
        // 800.
        if (updateTime > mLatestUpdateTime) {
            this.mLatestUpdateTime = updateTime;
        }
    }

    public void saveRequestSerial(long serial) {
        synchronized (mLock) {
            mSerials.add(serial);
        }
    }

    public ArrayList<Long> getRequestSerials() {
        synchronized (mLock) {
            // The clone is taken under the lock, so the returned list is a snapshot that later add
            // or clear calls do not change.
            return (ArrayList<Long>) mSerials.clone();
        }
    }

    public void clearAllRequestSerials() {
        synchronized (mLock) {
            mSerials.clear();
        }
    }

    @Override
    public String toString() {
        // Request serials and startLoadTime are not included in this text.
        final StringBuilder sb = new StringBuilder("LoadStatistics{");
        sb.append("mTableLoadStatistics=").append(mTableLoadStatistics);
        sb.append(", mLoadingTables=").append(mLoadingTables);
        sb.append(", mLatestUpdateTime=").append(mLatestUpdateTime);
        sb.append(", appLatestUpdateTime=").append(appLatestUpdateTime);
        sb.append(", timeoutWhat=").append(timeoutWhat);
        sb.append('}');
        return sb.toString();
    }
}
