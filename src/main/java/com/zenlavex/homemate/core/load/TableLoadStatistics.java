/*
 * Tracks the paged download of one table from one gateway: the page total, which page numbers have
 * been processed, and a LoadState that moves to DONE once every page is recorded. Updates to the
 * page list go through a private lock, and getLoadedPages hands out a copy.
 */
package com.zenlavex.homemate.core.load;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取一张表数据的统计
 */

public class TableLoadStatistics  implements Serializable {

    private final Object LOCK = new Object();
    public String uid;
    public String tableName;
    public int totalPage;
    public int totalIndex;
    private ArrayList<Integer> mLoadedPages = new ArrayList<>();

    public volatile LoadState loadState;

    public volatile int checkLoseWhat = -1;

    public TableLoadStatistics(String uid, String tableName, int totalPage, int totalIndex) {
        this.uid = uid;
        this.tableName = tableName;
        this.totalPage = totalPage;
        this.totalIndex = totalIndex;
        synchronized (LOCK) {
            mLoadedPages.clear();
        }
        loadState = LoadState.IDLE;
    }

    public boolean isPageProcessed(int page) {
        synchronized (LOCK) {
            return mLoadedPages.contains(page);
        }
    }

    public boolean isTableLoadFinish() {
        synchronized (LOCK) {
            // Zero pages counts as finished at once; otherwise the number of distinct recorded
            // pages must equal totalPage, such as pages 1 and 2 of 2.
            return totalPage == 0 || totalPage == mLoadedPages.size();
        }
    }

    public boolean isAllPagesLosed() {
        // True when pages are expected but none has been recorded.
        return isHaveDataToUpdate() && mLoadedPages.size() == 0;
    }

    public boolean isHaveDataToUpdate() {
        return totalPage > 0;
    }

    public void saveLoadFinishPage(int page) {
        synchronized (LOCK) {
            // Duplicates are ignored, so recording a page twice does not count toward totalPage.
            if (!mLoadedPages.contains(page)) {
                mLoadedPages.add(page);
            }
        }
        // Checked after the lock is released; this method only ever sets DONE and never moves the
        // state back.
        if (isTableLoadFinish()) {
            loadState = LoadState.DONE;
        }
    }

    public ArrayList<Integer> getLoadedPages() {
        synchronized (LOCK) {
            // A copy is returned so callers can iterate without holding the lock.
            return (ArrayList<Integer>) mLoadedPages.clone();
        }
    }

    @Override
    public String toString() {
        return "TableLoadStatistics{" +
                "uid='" + uid + '\'' +
                ", tableName='" + tableName + '\'' +
                ", totalPage=" + totalPage +
                ", totalIndex=" + totalIndex +
                ", mLoadedPages=" + mLoadedPages +
                ", loadState=" + loadState +
                ", checkLoseWhat=" + checkLoseWhat +
                '}';
    }
}
