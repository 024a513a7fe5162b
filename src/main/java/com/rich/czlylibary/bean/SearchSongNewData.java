/*
 * Holds the data part of a song search response: the matched SongNew entries plus int counters and
 * flags about them. There is no logic beyond getters and setters.
 */
package com.rich.czlylibary.bean;

/**
 * Class Comment：搜索新版本
 */
public class SearchSongNewData {

    //总条数
    private int total;

    //结果集
    private SongNew[] result;

    //结果集中数据类型
    private int resultType;

    //是否来自缓存
    private int isFromCache;

    //完整歌曲总数
    private int fullSongTotal;

    public int getFullSongTotal() {
        return fullSongTotal;
    }

    public void setFullSongTotal(int fullSongTotal) {
        this.fullSongTotal = fullSongTotal;
    }

    public int getIsFromCache() {
        return isFromCache;
    }

    public void setIsFromCache(int isFromCache) {
        this.isFromCache = isFromCache;
    }

    /**
     * total is stored apart from result and is not tied to result.length here, so the two can
     * disagree.
     */
    public SongNew[] getResult() {
        return result;
    }

    public void setResult(SongNew[] result) {
        this.result = result;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
