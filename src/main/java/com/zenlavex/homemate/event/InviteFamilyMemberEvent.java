/*
 * Result of inviting a family member, returning the invite id and invited token next to command,
 * serial and result. Neither value can change after construction.
 */
package com.zenlavex.homemate.event;

/**
 * Description:邀请家庭成员事件
 */
public class InviteFamilyMemberEvent extends BaseEvent {
    private String inviteId;
    private String invitedToken;

    public InviteFamilyMemberEvent(int cmd, long serial, int result, String inviteId, String invitedToken) {
        super(cmd, serial, result);
        this.inviteId = inviteId;
        this.invitedToken = invitedToken;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getInvitedToken() {
        return invitedToken;
    }

}
