/*
 * Builds on an existing BaseEvent and adds the invitee's user name and nickname. There are no
 * setters, so both values are fixed once the constructor runs.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

public class InviteFamilyEvent extends BaseEvent{

    //被邀请人
    private String userName;
    /**
     * Set from the constructor's third argument alongside userName.
     */
    private String nickname;


    public String getUserName() {
        return userName;
    }
    public String getNickname() {
        return nickname;
    }
    public InviteFamilyEvent(BaseEvent baseEvent,String userName,String nickname){
        super(baseEvent);
        this.userName=userName;
        this.nickname=nickname;
    }
}
