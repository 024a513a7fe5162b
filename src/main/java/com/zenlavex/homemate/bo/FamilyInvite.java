/*
 * Holds one invitation to a family: its own id, the familyId, the sender's and receiver's user
 * ids, and an int status. Accessors store and return values unchanged, and nothing here checks
 * that sender and receiver differ or that status is in a known range.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 家庭邀请
 */
public class FamilyInvite extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String familyInviteId;
    private String familyId;
    /**
     * sendUserId and receiveUserId are plain user id Strings with no link checked between them.
     */
    private String sendUserId;
    private String receiveUserId;
    /**
     * status is a raw int that starts at 0 until set.
     */
    private int status;

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the five fields in order, then the superclass's toString.
        return "FamilyInvite{" + "familyInviteId=" + familyInviteId + ", " + "familyId=" + familyId + ", " + "sendUserId=" + sendUserId + ", " + "receiveUserId=" + receiveUserId + ", " + "status=" + status + "}" + super.toString();
    }
}
