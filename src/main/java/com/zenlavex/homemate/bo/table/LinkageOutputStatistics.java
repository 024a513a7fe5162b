/*
 * Adds no state to BaseStatistics; each constructor forwards its arguments unchanged to the
 * matching BaseStatistics constructor.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 联动输出统计
 */
public class LinkageOutputStatistics extends BaseStatistics {

    /**
     * No six-value form exists here, so the all totals must always be passed.
     */
    public LinkageOutputStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public LinkageOutputStatistics(BaseStatistics base) {
        super(base);
    }
}
