/*
 * Holds the reply to adding a linkage. It is built from the base reply fields and a uid. The
 * Linkage itself is not a constructor argument and stays null until setLinkage is called. The
 * overridden uid accessors read and write the uid field directly.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Linkage;

public class AddLinkageEvent extends LinkageEvent {
    private Linkage linkage;

    public AddLinkageEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Linkage getLinkage() {
        return linkage;
    }

    public void setLinkage(Linkage linkage) {
        this.linkage = linkage;
    }

    @Override
    public String toString() {
        super.toString();
        return "AddLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", linkage=" + linkage +
                '}';
    }
}
