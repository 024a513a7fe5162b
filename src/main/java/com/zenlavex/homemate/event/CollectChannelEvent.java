/*
 * Holds the reply to collecting a channel, with the ChannelCollection record. The field is public
 * and also has a getter and setter, so code may read or replace it either directly or through
 * them.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ChannelCollection;

public class CollectChannelEvent extends BaseEvent {
    public ChannelCollection channelCollection;

    public CollectChannelEvent(int cmd, long serial, int result, ChannelCollection channelCollection) {
        super(cmd, serial, result);
        this.channelCollection = channelCollection;
    }

    public ChannelCollection getChannelCollection() {
        return channelCollection;
    }

    public void setChannelCollection(ChannelCollection channelCollection) {
        this.channelCollection = channelCollection;
    }
}
