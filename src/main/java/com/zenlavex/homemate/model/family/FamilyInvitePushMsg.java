/*
 * Parses a family invitation or join push. processData copies contact details, family, inviter,
 * and the invite and join ids from the JSON data. It points the notification and message list at
 * the main screen and the dialog at the invitation dialog. It tags the message with the current
 * family id instead of the invited family's id. getMsgKey makes the key the join id for info type
 * 35 and the invite id for type 31, so the key identifies that specific invite or join. For any
 * other type it falls back to the inherited key.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 邀请家庭成员推送消息
 */
public class FamilyInvitePushMsg extends InfoPushMsg implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 6248582517524627851L;
    private String phone;
    private String email;
    private String inviteFamilyId;
    private String familyJoinId;
    private String inviteUserId;
    private String familyName;
    private String userName;
    private String familyInviteId;//家庭邀请id


    /**
     * These constants are static, so they are excluded from serialization; they name the type,
     * invite id and join id keys.
     */
    public static final transient String TYPE = "type";
    public static final transient String FAMILY_INVITE_ID = "familyInviteId";
    public static final transient String FAMILY_JOIN_ID = "familyJoinId";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInviteFamilyId() {
        return inviteFamilyId;
    }

    public void setInviteFamilyId(String inviteFamilyId) {
        this.inviteFamilyId = inviteFamilyId;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    public String getFamilyJoinId() {
        return familyJoinId;
    }

    public void setFamilyJoinId(String familyJoinId) {
        this.familyJoinId = familyJoinId;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObjectData = getJsonObjectData();
        if (jsonObjectData != null) {
            // optString returns an empty string for a missing key, so absent contact details
            // become empty rather than null.
            setPhone(jsonObjectData.optString("phone"));
            setEmail(jsonObjectData.optString("email"));
            // The invited family goes to inviteFamilyId, not to the message's own family id, which
            // is set below to the current family.
            setInviteFamilyId(jsonObjectData.optString("familyId"));
            setInviteUserId(jsonObjectData.optString("userId"));
            setFamilyName(jsonObjectData.optString("familyName"));
            setUserName(jsonObjectData.optString("userName"));
            setFamilyInviteId(jsonObjectData.optString("familyInviteId"));
            setFamilyJoinId(jsonObjectData.optString("familyJoinId"));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.user.family.FamilyInviteDialogActivity");
            setShowDialogAfterEnterApp(true);//进app就显示对话框
            setShowDialogOnApp(true);//在app内收到消息就显示对话框
            // 消息的家庭id使用当前家庭id
            setFamilyId(FamilyManager.getCurrentFamilyId());
        }
    }

    @Override
    public String getMsgKey() {
        // For example, a type 35 push with familyJoinId j1 has key j1, while a type 31 push uses
        // familyInviteId; an id missing from the payload parses to an empty key.
        if (getInfoType() == 35) {
            return getFamilyJoinId();
        } else if (getInfoType() == 31) {
            return getFamilyInviteId();
        } else {
            return super.getMsgKey();
        }
    }

    @Override
    public String toString() {
        // Lists every parsed field, then appends the inherited log() text.
        return "FamilyInvitePushMsg{" +
                "phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", inviteFamilyId='" + inviteFamilyId + '\'' +
                ", familyJoinId='" + familyJoinId + '\'' +
                ", inviteUserId='" + inviteUserId + '\'' +
                ", familyName='" + familyName + '\'' +
                ", userName='" + userName + '\'' +
                ", familyInviteId='" + familyInviteId + '\'' +
                log() +
                "} ";
    }
}
