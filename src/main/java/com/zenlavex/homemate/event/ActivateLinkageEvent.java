/*
 * Holds the reply to activating a linkage. It keeps the uid, the linkage id and an integer update
 * time next to the command, serial and result code that BaseEvent stores.
 */
package com.zenlavex.homemate.event;

public class ActivateLinkageEvent extends BaseEvent {

    private String uid;

    private String linkageId;

    private int updateTime;

    public ActivateLinkageEvent(int cmd, long serial, int result, String uid,String linkageId, int updateTime) {
        super(cmd, serial, result);
        this.uid = uid;
        this.linkageId = linkageId;
        this.updateTime = updateTime;
    }

    /**
     * Overridden so that code holding a BaseEvent reference gets this class's own uid field, which
     * hides the inherited field of the same name.
     */
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
