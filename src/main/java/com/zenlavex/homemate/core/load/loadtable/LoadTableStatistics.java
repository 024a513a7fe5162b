/*
 * Tracks the paging progress of one table load: which pages have arrived, how many pages exist,
 * the newest sync time seen and how many data-loss checks have run. totalPage starts at -1,
 * meaning the page count is unknown. A value of 0 means the table has no pages and is already
 * finished, and a positive value means pages 1..totalPage are expected. The set of read pages and
 * the loss counter are guarded by one static lock. isTableFinish and isReadNonePage both derive
 * their answers from getNoReadPages.
 */
package com.zenlavex.homemate.core.load.loadtable;

import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加载表的统计记录
 */
public class LoadTableStatistics {
    /**
     * 总页数
     */
    public int totalPage = -1;

    /**
     * 更新的起始时间
     */
    public long updateTime;

    /**
     * 设备的用户id
     */
    public String uid;

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 表名
     */
    public String tableName;

    /**
     * 最新获取的同步时间
     */
    public long latestUpdateTime;

    /**
     * 开始同步数据的时间
     */
    public long startLoadTime;

    /**
     * 已检测到到少包的次数
     */
    public int checkedDataLoseCount;

    /**
     * 已读的页记录
     */
    private Set<Integer> readPages;

    /**
     * {@link LoadTargetStatistics#msgWhat}
     */
    public int msgWhat;
    /**
     * {@link LoadTargetStatistics#msgTimeoutWhat}
     */
    public int msgTimeoutWhat;

    /**
     * 是否读到数据。只要是收到了page不为0的数据，就表示读到数据
     */
    private boolean isReadData;

    /**
     * Static, so every instance of this class synchronizes on the same monitor, not just the
     * instances for one table.
     */
    private static final String LOCK = "LoadTableStateLOCK";

    public LoadTarget loadTarget;

    /**
     * @param loadTarget
     * @param updateTime 表的起始读取时间
     */
    public LoadTableStatistics(LoadTarget loadTarget, long updateTime) {
        readPages = new HashSet<>();
        uid = loadTarget.uid;
        deviceId = loadTarget.deviceId;
        tableName = loadTarget.tableName;
        this.updateTime = updateTime;
        // -1 marks the total page count as not yet known, so isTableFinish stays false until a
        // real count is stored.
        totalPage = -1;
        checkedDataLoseCount = 0;
        synchronized (LOCK) {
            readPages.clear();
        }
    }

    /**
     * Leaves uid, deviceId, tableName and loadTarget null and totalPage at -1.
     */
    public LoadTableStatistics() {
        readPages = new HashSet<>();
    }

    /**
     * 添加已读取到的页
     *
     * @param page
     */
    public final void addFinishPage(int page) {
        synchronized (LOCK) {
            readPages.add(page);
        }
    }

    /**
     * 是否已读取到该页
     *
     * @param page
     * @return
     */
    public boolean isReadPage(int page) {
        synchronized (LOCK) {
            return readPages.contains(page);
        }
    }

    /**
     * 获取未读到的页
     *
     * @return
     */
    public List<Integer> getNoReadPages() {
        // Pages are numbered from 1; for example, totalPage 3 with pages {1,3} read gives [2].
        // When totalPage is 0 or -1, the list is empty.
        List<Integer> noReadPages = new ArrayList<>();
        if (totalPage > 0) {
            synchronized (LOCK) {
                for (int page = 1; page < totalPage + 1; page++) {
                    if (!readPages.contains(page)) {
                        noReadPages.add(page);
                    }
                }
            }
        }
        return noReadPages;
    }

    /**
     * 加载表是否已结束
     *
     * @return
     */
    public boolean isTableFinish() {
        List<Integer> noReadPages = getNoReadPages();
        MyLogger.kLog().d("totalPage:" + totalPage + ",hasReadPages:" + noReadPages);
        // totalPage 0 finishes at once, and -1 never finishes. A positive count finishes only when
        // every page 1..totalPage was added; a stored page 0 does not count.
        return totalPage == 0 || (totalPage > 0 && noReadPages.isEmpty());
    }

    /**
     * 是已读到数据。（有读到page不等于0时）
     *
     * @return
     */
    public boolean isReadData() {
        return isReadData;
    }

    public void setLatestUpdateTime(long latestUpdateTime) {
        // Keeps the larger value, so an out-of-order older time never moves it back; for example,
        // 500 followed by a call with 300 stays 500.
        this.latestUpdateTime = Math.max(this.latestUpdateTime, latestUpdateTime);
    }

    public void addCheckDataLoseCount() {
        synchronized (LOCK) {
            checkedDataLoseCount++;
        }
    }

    public boolean isMaxCheckDataLose() {
        synchronized (LOCK) {
            // Becomes true after the fourth addCheckDataLoseCount call.
            return checkedDataLoseCount >= 4;
        }
    }

    public boolean isReadNonePage() {
        // With totalPage 0, getNoReadPages is empty, so 0 == 0 and this also returns true.
        return totalPage == -1 || totalPage == getNoReadPages().size();
    }

    public void setReadData(boolean readData) {
        // The flag changes only through this setter; adding pages does not set it.
        isReadData = readData;
    }

    @Override
    public String toString() {
        return "LoadTableStatistics{" +
                "uid='" + uid + "'" +
                "deviceId='" + deviceId + '\'' +
                ", tableName='" + tableName + '\'' +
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
