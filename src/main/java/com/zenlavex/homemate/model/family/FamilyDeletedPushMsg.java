/*
 * Parses a push sent when a family is dissolved or the user is removed from it. It copies the
 * family id, user id and family name from the JSON data and sets the main screen for the
 * notification and message list. It requests a dialog both on app entry and inside the app, and
 * the info type decides which dialog screen is used.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 被解散或被移出时触发的推送消息
 **/

public class FamilyDeletedPushMsg extends InfoPushMsg implements Serializable {

    private String delFamilyId;

    private String delUserId;

    private String delFamilyName;

    public String getDelFamilyId() {
        return delFamilyId;
    }

    public void setDelFamilyId(String delFamilyId) {
        this.delFamilyId = delFamilyId;
    }

    public String getDelUserId() {
        return delUserId;
    }

    public void setDelUserId(String delUserId) {
        this.delUserId = delUserId;
    }

    public String getDelFamilyName() {
        return delFamilyName;
    }

    public void setDelFamilyName(String delFamilyName) {
        this.delFamilyName = delFamilyName;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObjectData = getJsonObjectData();
        if (jsonObjectData != null) {
            // optString returns an empty string for a missing key, so these fields hold empty text
            // instead of null when a key is absent.
            setDelFamilyId(jsonObjectData.optString("familyId"));
            setDelUserId(jsonObjectData.optString("userId"));
            setDelFamilyName(jsonObjectData.optString("familyName"));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogAfterEnterApp(true);//进app就显示对话框
            setShowDialogOnApp(true);//在app内收到消息就显示对话框
            // Info type 33 opens the family-deleted dialog and 34 the quit-family dialog; this
            // method sets no dialog screen for any other type.
            if (getInfoType() == 33) {
                setShowDialogActivityUrl("com.zenlavex.homemate.user.family.FamilyDeletedDialogActivity");
            } else if (getInfoType() == 34){
                setShowDialogActivityUrl("com.zenlavex.homemate.user.family.QuitFamilyDialogActivity");
            }
        }
    }


    @Override
    public String toString() {
        return "FamilyDeletedPushMsg{" +
                "delFamilyId='" + delFamilyId + '\'' +
                ", delUserId='" + delUserId + '\'' +
                ", delFamilyName='" + delFamilyName + '\'' +
                log() +
                "} ";
    }
}
