/*
 * Puts BaseStatistics counts under a door-lock-record class with no extra state, forwarding all
 * constructor arguments to super unchanged.
 */
package com.zenlavex.homemate.bo.table;

public class DoorLockRecordStatistics extends BaseStatistics {

    public DoorLockRecordStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * For example, allPageNum 0 with allNum 0 stores an empty total, and isTableNeedRead returns
     * false.
     */
    public DoorLockRecordStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                    int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public DoorLockRecordStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
