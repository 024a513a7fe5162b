/*
 * Gives BaseStatistics a family-invite type name, keeping all counts in the inherited public
 * fields and delegating each constructor.
 */
package com.zenlavex.homemate.bo.table;

public class FamilyInviteStatistics extends BaseStatistics {

    /**
     * In this six-count form, allPageNum stays 0, so isTableNeedRead is false until it is set.
     */
    public FamilyInviteStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public FamilyInviteStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                  int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public FamilyInviteStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
