/*
 * A user-defined channel tied to a device, holding a name, a channel number, its own id, a
 * sequence and the deviceId. It does not extend BaseBo and declares no serialVersionUID, so the
 * JVM derives one.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 用户自定义的频道
 */
public class CustomChannel implements Serializable {

    private String channelName;
    /**
     * channel is the numeric channel while channelName is its display text; the class keeps them
     * independent and checks neither.
     */
    private int channel;
    private String customChannelId;
    /**
     * sequence is a plain int with no ordering logic here.
     */
    private int sequence;
    private String deviceId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCustomChannelId() {
        return customChannelId;
    }

    public void setCustomChannelId(String customChannelId) {
        this.customChannelId = customChannelId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order.
        return "CustomChannel{" + "channelName=" + channelName + ", " + "channel=" + channel + ", " + "customChannelId=" + customChannelId + ", " + "sequence=" + sequence + ", " + "deviceId=" + deviceId + "}";
    }
}
