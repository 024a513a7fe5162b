/*
 * Real-time status counts carried entirely by BaseStatistics; the constructors group arguments
 * into add, modify, delete and all pairs and forward them in that order.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 实时状态统计
 */
public class RealTimeStatusStatistics extends BaseStatistics {

    public RealTimeStatusStatistics(
            int addNum, int addPageNum,
            int modifyNum, int modifyPageNum,
            int deleteNum, int deletePageNum) {
        super(addNum, addPageNum,
                modifyNum, modifyPageNum,
                deleteNum, deletePageNum);
    }

    /**
     * Each page count follows its own count; keep that pairing, because int arguments in the wrong
     * order still compile.
     */
    public RealTimeStatusStatistics(
            int addNum, int addPageNum,
            int modifyNum, int modifyPageNum,
            int deleteNum, int deletePageNum,
            int allNum, int allPageNum) {
        super(addNum, addPageNum,
                modifyNum, modifyPageNum,
                deleteNum, deletePageNum,
                allNum, allPageNum);
    }

    public RealTimeStatusStatistics(BaseStatistics base) {
        super(base);
    }
}
