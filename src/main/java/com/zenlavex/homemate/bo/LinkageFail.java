/*
 * Pairs a linkage id with an int result for one entry. Both are plain fields with a getter and a
 * setter, and result defaults to 0.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 联动设置失败的一项
 */
public class LinkageFail implements Serializable {

    private String linkageId;
    private int result;

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LinkageFail{" + "linkageId=" + linkageId + ", " + "result=" + result + "}";
    }
}
