/*
 * Status record counts; the class defines only constructors, all delegating to BaseStatistics with
 * arguments in unchanged order.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 状态记录统计
 */
public class StatusRecordStatistics extends BaseStatistics {

    public StatusRecordStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * Use this form when the all count and its page count are known; they come last.
     */
    public StatusRecordStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public StatusRecordStatistics(BaseStatistics base) {
        super(base);
    }
}
