/*
 * Room counts stored only through BaseStatistics; nothing is added beyond constructors that
 * forward their arguments.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 房间统计
 */
public class RoomStatistics extends BaseStatistics {
    public RoomStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * Arguments run add, modify, delete, then all, each count followed by its page count.
     */
    public RoomStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public RoomStatistics(BaseStatistics base) {
        super(base);
    }
}
