/*
 * Holds the reply to removing a channel from the collection, with the id of the collection entry.
 * The id is a public field and also has accessors, so it can be read or changed either way.
 */
package com.zenlavex.homemate.event;

public class CancelCollectChannelEvent extends BaseEvent {
    public String channelCollectionId;

    public CancelCollectChannelEvent(int cmd, long serial, int result, String channelCollectionId) {
        super(cmd, serial, result);
        this.channelCollectionId = channelCollectionId;
    }

    public String getChannelCollectionId() {
        return channelCollectionId;
    }

    public void setChannelCollectionId(String channelCollectionId) {
        this.channelCollectionId = channelCollectionId;
    }
}
