/*
 * Standard IR counts; a subclass of BaseStatistics whose constructors pass every argument through
 * untouched.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 标准化红外统计
 */
public class StandardIrStatistics extends BaseStatistics {

    /**
     * Values pair up as add, modify and delete counts, each with a page count; all are int, so
     * order mistakes compile.
     */
    public StandardIrStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public StandardIrStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public StandardIrStatistics(BaseStatistics base) {
        super(base);
    }
}
