/*
 * Pairs a camera uid with the list of accounts it is shared with. The list is stored and returned
 * as the same reference, so it may be null, and changes made through the getter reach this object.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts a camera (uid) is shared with.
 */
public class DeviceShareBean implements Serializable {
    private String uid;
    private List<ShareAccoutBean> shareAccoutBeenList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ShareAccoutBean> getShareAccoutBeenList() {
        return shareAccoutBeenList;
    }

    public void setShareAccoutBeenList(List<ShareAccoutBean> shareAccoutBeenList) {
        this.shareAccoutBeenList = shareAccoutBeenList;
    }

    @Override
    public String toString() {
        return "DeviceShareBean{" + "uid=" + uid + ", " + "shareAccoutBeenList=" + shareAccoutBeenList + "}";
    }
}
