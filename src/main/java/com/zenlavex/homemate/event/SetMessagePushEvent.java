/*
 * Pairs a reply's cmd, serial and result with a message push setting and an int type, and both can
 * be replaced after construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessagePush;

public class SetMessagePushEvent extends BaseEvent {
    private int type;
    private MessagePush messagePush;

    public SetMessagePushEvent(int cmd, long serial, int result, int type, MessagePush messagePush) {
        super(cmd, serial, result);
        this.type = type;
        this.messagePush = messagePush;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessagePush getMessagePush() {
        return messagePush;
    }

    public void setMessagePush(MessagePush messagePush) {
        this.messagePush = messagePush;
    }

    @Override
    public String toString() {
        // With no MessagePush the text is just the base event's text; otherwise the push's own
        // text is appended after a dash.
        return messagePush == null ? super.toString()
                : super.toString() + "-" + messagePush.toString();
    }
}
