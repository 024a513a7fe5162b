/*
 * Reply to a special-data search that carries two optional message lists, one of security messages
 * and one of common messages. The constructor sets only the base cmd, serial and result, and each
 * list is filled later through its setter.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessageSecurity;

import java.util.List;

public class QuerySearchSpecialDataEvent extends BaseEvent {
    private List<MessageSecurity> messageSecurityList;

    public QuerySearchSpecialDataEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public void setMessageSecurityList(List<MessageSecurity> messageSecurityList) {
        this.messageSecurityList = messageSecurityList;
    }

    public List<MessageSecurity> getMessageSecurityList() {
        // Returns null until setMessageSecurityList is called.
        return messageSecurityList;
    }

    private List<com.zenlavex.homemate.bo.MessageCommon> messageCommonList;

    public void setMessageCommonList(List<com.zenlavex.homemate.bo.MessageCommon> messageCommonList) {
        this.messageCommonList = messageCommonList;
    }

    /**
     * Null until setMessageCommonList is called.
     */
    public List<com.zenlavex.homemate.bo.MessageCommon> getMessageCommonList() {
        return messageCommonList;
    }
}
