/*
 * Serializable holder for a favorites result: total, success and failure counts plus detail lists
 * for all results, the successes and the failures. Nothing ties the counts to each other or to the
 * list sizes.
 */
package com.zenlavex.homemate.device.music;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes the lists, so they and their FavoriteDetail elements
 * must be serializable or writing throws NotSerializableException.
 */
public class FavoriteData implements Serializable {
    private int totalNum;
    private int successNum;
    private int failNum;
    /**
     * Lists stay null until set; setters keep the caller's reference and getters return it, so
     * changes on either side are shared.
     */
    private List<FavoriteDetail> resultDetails;
    private List<FavoriteDetail> successDetails;
    private List<FavoriteDetail> failDetails;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public List<FavoriteDetail> getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(List<FavoriteDetail> resultDetails) {
        this.resultDetails = resultDetails;
    }

    public List<FavoriteDetail> getSuccessDetails() {
        return successDetails;
    }

    public void setSuccessDetails(List<FavoriteDetail> successDetails) {
        this.successDetails = successDetails;
    }

    public List<FavoriteDetail> getFailDetails() {
        return failDetails;
    }

    public void setFailDetails(List<FavoriteDetail> failDetails) {
        this.failDetails = failDetails;
    }

    @Override
    public String toString() {
        // Unset lists print as null; set ones print through the list's own toString.
        return "FavoriteData{" +
                "totalNum=" + totalNum +
                ", successNum=" + successNum +
                ", failNum=" + failNum +
                ", resultDetails=" + resultDetails +
                ", successDetails=" + successDetails +
                ", failDetails=" + failDetails +
                '}';
    }
}
