/*
 * Timing counts; constructors hand each value to BaseStatistics, performing no checks or
 * conversion.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 定时统计
 */
public class TimingStatistics extends BaseStatistics {
    public TimingStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public TimingStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * Accepts any BaseStatistics, so a value built as a different statistics subclass can be used
     * to construct this one.
     */
    public TimingStatistics(BaseStatistics base) {
        super(base);
    }
}
