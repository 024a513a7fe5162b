/*
 * Scene-bind counts; the class contributes only its type, with each constructor passing its values
 * straight to BaseStatistics.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 情景绑定统计
 */
public class SceneBindStatistics extends BaseStatistics {

    public SceneBindStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public SceneBindStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * Any BaseStatistics instance is accepted, including objects of the other statistics
     * subclasses.
     */
    public SceneBindStatistics(BaseStatistics base) {
        super(base);
    }
}
