/*
 * Adds only a distinct class to BaseStatistics; its constructors forward their arguments in the
 * same order to super.
 */
package com.zenlavex.homemate.bo.table;

public class AuthUnlockStatistics extends BaseStatistics {

    public AuthUnlockStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * Supplies the totals too; an allPageNum of 1 or more makes BaseStatistics.isTableNeedRead
     * return true.
     */
    public AuthUnlockStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public AuthUnlockStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
