/*
 * Result of asking for the last message of each device; the constructor fills only cmd, serial and
 * result, and the MessageLast list stays null until setMessageList is called, so readers must
 * allow for null.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessageLast;
import java.util.List;

/**
 * 查询每个设备最后一条消息的结果
 */
public class QueryLastMessageEvent extends BaseEvent {

    private List<MessageLast> messageList;

    public QueryLastMessageEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public List<MessageLast> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageLast> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        return "QueryLastMessageEvent{" + "messageList=" + messageList + "}" + super.toString();
    }
}
