/*
 * Holds the reply to deleting linkages, with the uid, the linkage id and two result lists: ids
 * deleted successfully and DeleteLinkageFail entries for the rest. isSuccess looks only at the
 * result code, so read failList as well to see the full outcome.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeleteLinkageFail;

import java.util.List;

public class DeleteLinkageEvent extends BaseEvent {
    private String uid;

    private String linkageId;
    /** 删除成功的联动列表 */
    private List<String> successList;
    /** 删除失败的联动列表 */
    private List<DeleteLinkageFail> failList;

    /**
     * uid and linkageId come before cmd, serial and result in the argument order, and both lists
     * are stored by reference.
     */
    public DeleteLinkageEvent(String uid, String linkageId, int cmd, long serial, int result, List<String> successList, List<DeleteLinkageFail> failList) {
        super(cmd, serial, result);
        this.uid = uid;
        this.linkageId = linkageId;
        this.successList = successList;
        this.failList = failList;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    public List<DeleteLinkageFail> getFailList() {
        return failList;
    }

    public void setFailList(List<DeleteLinkageFail> failList) {
        this.failList = failList;
    }

    /**
     * Prints linkageId without quotes and leaves both lists out.
     */
    @Override
    public String toString() {
        return "DeleteLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", linkageId=" + linkageId +
                "} " + super.toString();
    }
}
