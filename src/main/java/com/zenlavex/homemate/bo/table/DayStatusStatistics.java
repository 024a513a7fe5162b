/*
 * A subclass of BaseStatistics that adds nothing beyond its type name; all eight counts live in
 * the superclass's public fields.
 */
package com.zenlavex.homemate.bo.table;

public class DayStatusStatistics extends BaseStatistics {

    /**
     * Leaves the totals at 0, so as constructed this instance fails isTableNeedRead.
     */
    public DayStatusStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                               int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public DayStatusStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                               int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public DayStatusStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
