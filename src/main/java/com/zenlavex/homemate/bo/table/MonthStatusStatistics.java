/*
 * Month status counts; no fields or methods are added, and every constructor is a direct call to
 * BaseStatistics.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 月状态统计
 */
public class MonthStatusStatistics extends BaseStatistics {

    public MonthStatusStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public MonthStatusStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * Accepts any BaseStatistics subclass, such as RoomStatistics, since the parameter is typed as
     * the base class.
     */
    public MonthStatusStatistics(BaseStatistics base) {
        super(base);
    }
}
