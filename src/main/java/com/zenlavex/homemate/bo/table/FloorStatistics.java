/*
 * BaseStatistics under a floor type name, adding no fields; its three constructors only call the
 * matching super constructor.
 */
package com.zenlavex.homemate.bo.table;

public class FloorStatistics extends BaseStatistics {

    /**
     * The totals are not set here, so allNum and allPageNum start at 0.
     */
    public FloorStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public FloorStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                           int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public FloorStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
