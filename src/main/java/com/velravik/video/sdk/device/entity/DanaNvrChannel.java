/*
 * Serializable holder that pairs an NVR channel number with a Connection and the
 * DanaNvrChannelInfo for that channel, all through plain accessors that start at 0 or null.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * nvr 的一个通道, with its child connection
 */
public class DanaNvrChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from channelInfo's own channel number, and the setters do not keep the two equal.
     */
    private int channel;
    private Connection connection;
    private DanaNvrChannelInfo channelInfo;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public DanaNvrChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(DanaNvrChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}
