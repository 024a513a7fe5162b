/*
 * Holds add, modify and delete counts with their page counts, plus an overall count and page
 * count, all as public ints that subclasses inherit unchanged. Instances are built from values or
 * copied from another instance, and isTableNeedRead decides from allPageNum alone whether there is
 * anything to read.
 */
package com.zenlavex.homemate.bo.table;

public class BaseStatistics {

    public int addNum;
    public int addPageNum;
    public int modifyNum;
    public int modifyPageNum;
    public int deleteNum;
    public int deletePageNum;
    public int allNum;
    public int allPageNum;

    public BaseStatistics(int addNum,int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum) {
        this.addNum = addNum;
        this.addPageNum=addPageNum;
        this.modifyNum = modifyNum;
        this.modifyPageNum = modifyPageNum;
        this.deleteNum = deleteNum;
        this.deletePageNum = deletePageNum;
    }

    /**
     * Chains to the six-count constructor first, then adds the two totals, which that form leaves
     * at 0.
     */
    public BaseStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum, int deletePageNum, int allNum, int allPageNum) {
        this(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
        this.allNum = allNum;
        this.allPageNum = allPageNum;
    }

    /**
     * A null source leaves all eight fields at their default 0, giving an instance that
     * isTableNeedRead rejects.
     */
    public BaseStatistics(BaseStatistics baseStatistics) {
        if(baseStatistics != null) {
            this.addNum = baseStatistics.addNum;
            this.addPageNum = baseStatistics.addPageNum;
            this.modifyNum = baseStatistics.modifyNum;
            this.modifyPageNum = baseStatistics.modifyPageNum;
            this.deleteNum = baseStatistics.deleteNum;
            this.deletePageNum = baseStatistics.deletePageNum;
            this.allNum = baseStatistics.allNum;
            this.allPageNum = baseStatistics.allPageNum;
        }
    }

    @Override
    public String toString() {
        return "BaseStatistics [allNum=" + allNum + ", allPageNum=" + allPageNum + "]";
    }

    /**
     * Returns true only for a non-null instance with allPageNum above 0. allNum is not consulted,
     * so allNum 10 with allPageNum 0 still returns false.
     */
    public static boolean isTableNeedRead(BaseStatistics baseStatistics) {
        return baseStatistics != null && baseStatistics.allPageNum > 0;
    }
}
