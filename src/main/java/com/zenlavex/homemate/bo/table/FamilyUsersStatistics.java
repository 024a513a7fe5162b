/*
 * A family-users flavour of BaseStatistics with no added state; every constructor passes its
 * arguments to the superclass in order.
 */
package com.zenlavex.homemate.bo.table;

public class FamilyUsersStatistics extends BaseStatistics {

    public FamilyUsersStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public FamilyUsersStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                 int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * Copies all eight counts from the source, which may be null, in which case every count stays
     * zero.
     */
    public FamilyUsersStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
