/*
 * Gives BaseStatistics a distinct type with no extra state. Only the eight-count and copy
 * constructors exist, so allPageNum is always passed in or copied from another instance, and is
 * zero if that instance is null.
 */
package com.zenlavex.homemate.bo.table;

public class LinkageConditionStatistics extends BaseStatistics {

    public LinkageConditionStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                      int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public LinkageConditionStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }
}
