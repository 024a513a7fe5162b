/*
 * Third-party account counts; with no added state, instances differ from sibling statistics only
 * by class.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 第三方帐号统计
 */
public class ThirdAccountStatistics extends BaseStatistics {
    /**
     * Leaves out the all and all-page pair; the eight-value constructor below accepts it.
     */
    public ThirdAccountStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public ThirdAccountStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public ThirdAccountStatistics(BaseStatistics base) {
        super(base);
    }
}
