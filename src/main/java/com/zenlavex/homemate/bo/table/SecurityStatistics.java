/*
 * Security counts; no validation happens here, so negative or inconsistent values reach
 * BaseStatistics as given.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 安防统计
 */
public class SecurityStatistics extends BaseStatistics {
    public SecurityStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * The eight-value form adds the all count and its page count after the delete pair.
     */
    public SecurityStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public SecurityStatistics(BaseStatistics base) {
        super(base);
    }
}
