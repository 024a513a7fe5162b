/*
 * Scene mode counts with no logic of their own; constructors forward to BaseStatistics in the same
 * argument order.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 情景模式统计
 */
public class SceneStatistics extends BaseStatistics {

    /**
     * Six-value form for callers without the all and all-page totals; the eight-value form below
     * also takes them.
     */
    public SceneStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public SceneStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public SceneStatistics(BaseStatistics base) {
        super(base);
    }
}
