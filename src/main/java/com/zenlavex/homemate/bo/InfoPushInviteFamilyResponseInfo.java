/*
 * Carries the reply to a family invitation as a push message. processData runs the parent's
 * processing, then copies seven string fields from the JSON object: user name and contact details,
 * the invitation id, and the family id and name. It points both the notification and the message
 * at the main activity, with both dialog flags on. The fields are public and also have setters, so
 * code can fill them either way; userId and familyId override accessors declared higher up.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发送邀请响应数据.
 */
public class InfoPushInviteFamilyResponseInfo extends InfoPushMsg implements Serializable {

    private static final long serialVersionUID = 3321416696136450057L;
    public String userId;
    public String userName;
    public String phone;
    public String email;
    public String familyInviteId;
    public String familyId;
    public String familyName;

    /**
     * JSON keys read by processData. Each value goes through optString, so a missing key leaves
     * its field as an empty string rather than null.
     */
    public static final transient String USER_ID = "userId";
    public static final transient String USER_NAME = "userName";
    public static final transient String PHONE = "phone";
    public static final transient String EMAIL = "email";
    public static final transient String FAMILY_INVITEID = "familyInviteId";
    public static final transient String FAMILY_ID = "familyId";
    public static final transient String FAMILY_BNAME = "familyName";

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    @Override
    public String getFamilyId() {
        return familyId;
    }

    @Override
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        // With no JSON object nothing is assigned, so every field keeps whatever value it already
        // had.
        if (jsonObject != null) {
            setUserId(jsonObject.optString(USER_ID));
            setUserName(jsonObject.optString(USER_NAME));
            setPhone(jsonObject.optString(PHONE));
            setEmail(jsonObject.optString(EMAIL));
            setFamilyInviteId(jsonObject.optString(FAMILY_INVITEID));
            setFamilyId(jsonObject.optString(FAMILY_ID));
            setFamilyName(jsonObject.optString(FAMILY_BNAME));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            // The online, timer and program messages in this package leave at least one dialog
            // flag off; this one asks for a dialog both on entering the app and while in it.
            setShowDialogAfterEnterApp(true);
            setShowDialogOnApp(true);
        }
    }

    @Override
    public String toString() {
        // Builds a one-line text of all seven fields followed by the log() output.
        return "InfoPushDeviceOnlineInfo{" +
                "userId='" + userId + '\'' +
                ", userName=" + userName + '\'' +
                ", phone=" + phone + '\'' +
                ", email=" + email + '\'' +
                ", familyInviteId=" + familyInviteId + '\'' +
                ", familyId=" + familyId + '\'' +
                ", familyName=" + familyName +
                '\'' +
                log() +
                '}';
    }


}
