/*
 * Remote-bind counts; a thin subclass whose three constructors delegate to BaseStatistics without
 * changing or checking any value.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 分控绑定统计
 */
public class RemoteBindStatistics extends BaseStatistics {

    /**
     * Omits the all and all-page totals that the eight-value constructor takes.
     */
    public RemoteBindStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public RemoteBindStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public RemoteBindStatistics(BaseStatistics base) {
        super(base);
    }
}
