/*
 * Standard IR device counts, held by BaseStatistics; this subclass forwards constructor values and
 * overrides nothing from its parent.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 标准化红外设备统计
 */
public class StandardIrDeviceStatistics extends BaseStatistics {
    public StandardIrDeviceStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public StandardIrDeviceStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * The base-typed parameter lets a value built as another statistics subclass be passed in to
     * build an instance of this type.
     */
    public StandardIrDeviceStatistics(BaseStatistics base) {
        super(base);
    }
}
