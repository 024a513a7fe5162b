/*
 * Gives BaseStatistics a separate type named for accounts without adding state; each constructor
 * passes its arguments unchanged to the matching superclass constructor.
 */
package com.zenlavex.homemate.bo.table;

public class AccountStatistics extends BaseStatistics {

    /**
     * Without totals, allNum and allPageNum stay 0, so BaseStatistics.isTableNeedRead returns
     * false for this instance as built.
     */
    public AccountStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                             int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public AccountStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                             int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public AccountStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
