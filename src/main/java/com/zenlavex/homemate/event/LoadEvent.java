/*
 * Base for data-loading results, adding an arbitrary tag object to uid, serial and result. Because
 * the class is Serializable, the tag must be serializable too, or serializing the event throws.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;

/**
 * 用于加载数据的base事件类.
 */
public class LoadEvent extends BaseEvent implements Serializable {

    protected Object tag;

    public LoadEvent(String uid, long serial, int result, Object tag) {
        super(uid, serial, result);
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "LoadEvent{" +
                "tag=" + tag +
                "} " + super.toString();
    }
}
