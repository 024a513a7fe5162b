/*
 * Message push counts held purely by BaseStatistics; the subclass only fixes the runtime type and
 * forwards constructor arguments unchanged.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 消息推送统计
 */
public class MessagePushStatistics extends BaseStatistics {

    /**
     * Values come in count/page pairs for add, modify and delete; all are int, so a swapped pair
     * still compiles.
     */
    public MessagePushStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                 int deletePageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
    }

    public MessagePushStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                 int deletePageNum, int allNum, int allPageNum) {
        super(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    public MessagePushStatistics(BaseStatistics base) {
        super(base);
    }
}
