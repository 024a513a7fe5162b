/*
 * Carries BaseStatistics counts under a camera-info class name. No fields or overrides are added,
 * so toString still prints the BaseStatistics label.
 */
package com.zenlavex.homemate.bo.table;

public class CameraInfoStatistics extends BaseStatistics {

    public CameraInfoStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public CameraInfoStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * In this copy form, a null argument gives all-zero counts rather than an exception.
     */
    public CameraInfoStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
