/*
 * A subtype of BaseStatistics named KKIrStatistics, with no fields or overrides; each constructor
 * calls the matching super constructor.
 */
package com.zenlavex.homemate.bo.table;

public class KKIrStatistics extends BaseStatistics {

    public KKIrStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                          int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * Keeps the totals as passed; a negative allPageNum also fails isTableNeedRead, which needs a
     * value above 0.
     */
    public KKIrStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                          int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public KKIrStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
