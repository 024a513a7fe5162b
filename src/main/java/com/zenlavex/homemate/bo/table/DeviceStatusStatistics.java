/*
 * A typed BaseStatistics for device-status counts; it defines no fields or methods beyond three
 * constructors that delegate to the superclass.
 */
package com.zenlavex.homemate.bo.table;

public class DeviceStatusStatistics extends BaseStatistics {

    /**
     * Omits the totals, so allNum and allPageNum read 0 until assigned through the public fields.
     */
    public DeviceStatusStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                  int deletePageNum) {
        super(addNum,addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public DeviceStatusStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                  int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public DeviceStatusStatistics(BaseStatistics baseStatistics) {
        super(baseStatistics);
    }

}
