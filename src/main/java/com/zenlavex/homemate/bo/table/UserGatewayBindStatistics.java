/*
 * User-to-gateway binding counts stored by BaseStatistics; the subclass adds nothing beyond three
 * forwarding constructors, two taking count/page pairs and one taking an existing BaseStatistics.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 用户与网关绑定统计
 */
public class UserGatewayBindStatistics extends BaseStatistics {

    public UserGatewayBindStatistics(int addNum, int addPageNum,
                                     int modifyNum, int modifyPageNum,
                                     int deleteNum, int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    /**
     * Pairs run add, modify, delete, all; every value is an int, so keep pairs in order, as a swap
     * still compiles.
     */
    public UserGatewayBindStatistics(int addNum, int addPageNum,
                                     int modifyNum, int modifyPageNum,
                                     int deleteNum, int deletePageNum,
                                     int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }


    public UserGatewayBindStatistics(BaseStatistics base) {
        super(base);
    }

}
