/*
 * A BaseStatistics under its own class name, holding the same eight counts and delegating every
 * constructor to the superclass.
 */
package com.zenlavex.homemate.bo.table;

public class AuthorityStatistics extends BaseStatistics {

    /**
     * In this six-count form, the totals allNum and allPageNum are left at their default of 0.
     */
    public AuthorityStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                               int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public AuthorityStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                               int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public AuthorityStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
