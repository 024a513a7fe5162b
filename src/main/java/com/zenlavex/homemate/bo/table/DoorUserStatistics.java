/*
 * A BaseStatistics subtype for door-user counts that adds nothing; its constructors match the
 * superclass ones one for one.
 */
package com.zenlavex.homemate.bo.table;

public class DoorUserStatistics extends BaseStatistics {

    public DoorUserStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public DoorUserStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                              int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * A null source gives zero in all eight counts instead of throwing.
     */
    public DoorUserStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
