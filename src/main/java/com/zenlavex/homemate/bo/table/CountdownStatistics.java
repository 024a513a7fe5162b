/*
 * Wraps BaseStatistics in a distinct countdown type; each of its three constructors calls the
 * matching super constructor unchanged.
 */
package com.zenlavex.homemate.bo.table;

public class CountdownStatistics extends BaseStatistics {

    public CountdownStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                               int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * For example, allNum 40 across allPageNum 2 is kept as given, and isTableNeedRead then
     * returns true.
     */
    public CountdownStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                               int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }
    public CountdownStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
