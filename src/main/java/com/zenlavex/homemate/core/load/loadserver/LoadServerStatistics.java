/*
 * Tracks the progress of one paged server load: the page count it reported, which page numbers
 * have arrived, the tables it covers, a few timestamps and message ids, and a counter of data-loss
 * checks. Callers set totalPage, record each arriving page with addFinishPage, and then ask
 * isTableFinish, isReadNonePage or getNoReadPages whether to wait, re-request pages or finish. The
 * page set, the table list and the check counter are read and changed under one lock.
 */
package com.zenlavex.homemate.core.load.loadserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加载数据统计类
 */
public class LoadServerStatistics {
    /**
     * A string literal is interned, so every instance of this class locks on the same object, and
     * calls on different statistics objects also wait for each other.
     */
    private static final String LOCK = "LoadTableStateLOCK";
    /**
     * 总页数
     */
    public int totalPage = -1;

    /**
     * 序列号
     */
    public int msgWhat;
    /**
     * 超时序列号
     */
    public int msgTimeoutWhat;

    /**
     * 开始加载数据时间
     */
    public long startLoadTime;
    /**
     * 加载服务器时间
     */
    public long updateTime;
    /**
     * App最后加载数据的时间
     */
    public long latestUpdateTime;
    /**
     * 已检测服务器数据丢失的次数,达到4次即为最大次数
     */
    public int checkedDataLoseCount;
    public String familyId;
    private Set<Integer> readPages = new HashSet<>();

    private List<String> mTableNames = new ArrayList<>();

    public LoadServerStatistics() {

    }

    /**
     * Starts a fresh load for the given server time, with the page count back to unknown (-1) and
     * the loss-check counter back to zero.
     */
    public LoadServerStatistics(long updateTime) {
        this.updateTime = updateTime;
        this.totalPage = -1;
        this.checkedDataLoseCount = 0;
        synchronized (LOCK) {
            readPages.clear();
            mTableNames.clear();
        }
    }

    /**
     * 记录已读取的页码
     *
     * @param page 页码
     */
    public final void addFinishPage(int page) {
        synchronized (LOCK) {
            readPages.add(page);
        }
    }

    /**
     * 是否已读取某页
     */
    public boolean isReadPage(int page) {
        synchronized (LOCK) {
            return readPages.contains(page);
        }
    }

    /**
     * 获取未读取的页
     */
    public List<Integer> getNoReadPages() {
        List<Integer> noReadPages = new ArrayList<>();
        // Only a known positive page count yields pages, so -1 (not reported yet) and 0 both give
        // an empty list. Pages run from 1 to totalPage inclusive: totalPage 3 with pages 1 and 3
        // read gives [2].
        if (totalPage > 0) {
            synchronized (LOCK) {
                for (int i = 1; i < totalPage + 1; i++) {
                    if (!readPages.contains(i)) {
                        noReadPages.add(i);
                    }
                }
            }
        }
        return noReadPages;
    }

    /**
     * 是否已完成当前表格
     */
    public boolean isTableFinish() {
        // A table that reports 0 pages counts as finished at once. A count of -1 never counts as
        // finished, because the count has not arrived yet.
        return totalPage == 0 || totalPage > 0 && getNoReadPages().isEmpty();
    }

    /**
     * 设置最新的加载数据时间
     *
     * @param updateTime 加载数据时间
     */
    public void setLatestUpdateTime(long updateTime) {
        latestUpdateTime = Math.max(latestUpdateTime, updateTime);
    }

    /**
     * 累加检测丢失数据次数
     */
    public void addCheckDataLoseCount() {
        synchronized (LOCK) {
            checkedDataLoseCount++;
        }
    }

    public boolean isMaxCheckDataLose() {
        synchronized (LOCK) {
            // Four checks is the limit, and addCheckDataLoseCount raises the counter one step at a
            // time.
            return checkedDataLoseCount >= 4;
        }
    }

    /**
     * 是否没有读取到数据.
     * tip: 表示未返回分页数,也表示未加载到任何一页数据.
     *
     * @return true表示未加载任何数据.false表示有加载一些数据或数据已加载完成.
     */
    public boolean isReadNonePage() {
        // This is also true when totalPage is 0, since no pages are missing and 0 equals the empty
        // list's size. With totalPage 3 and nothing read, 3 == 3 gives true.
        return totalPage == -1 || totalPage == getNoReadPages().size();
    }

    public void addTables(List<String> tableNames) {
        if (tableNames != null) {
            synchronized (LOCK) {
                for (String table : tableNames) {
                    // Keeps first-seen order and skips names already present, so adding [room,
                    // device] and then [device, scene] leaves three names.
                    if (!mTableNames.contains(table)) {
                        mTableNames.add(table);
                    }
                }
            }
        }
    }

    public List<String> getTableNames() {
        synchronized (LOCK) {
            // The lock covers only fetching the reference, and callers get the same list that
            // addTables appends to.
            return mTableNames;
        }
    }

    @Override
    public String toString() {
        return "LoadTableStatistics{" +
                ", totalPage=" + totalPage +
                ", updateTime=" + updateTime +
                ", latestUpdateTime=" + latestUpdateTime +
                ", checkedDataLoseCount=" + checkedDataLoseCount +
                ", msgWhat=" + msgWhat +
                ", msgTimeoutWhat=" + msgTimeoutWhat +
                ", readPages=" + readPages +
                '}';
    }
}
