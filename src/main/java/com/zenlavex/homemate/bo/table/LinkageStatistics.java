/*
 * Linkage counts with no state beyond BaseStatistics; its three constructors only forward to the
 * matching BaseStatistics constructors.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 联动统计
 */
public class LinkageStatistics extends BaseStatistics {

    /**
     * This six-value form omits the all and all-page counts, leaving them to BaseStatistics.
     */
    public LinkageStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public LinkageStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public LinkageStatistics(BaseStatistics base) {
        super(base);
    }
}
