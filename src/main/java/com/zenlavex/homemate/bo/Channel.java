/*
 * A TV channel with a type, a name and a sequence number. It neither extends BaseBo nor declares a
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 电视频道
 */
public class Channel implements Serializable {

    private String type;
    private String channelName;
    /**
     * sequence is a plain int; no ordering or comparison is defined in this class.
     */
    private int sequence;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "Channel{" + "type=" + type + ", " + "channelName=" + channelName + ", " + "sequence=" + sequence + "}";
    }
}
