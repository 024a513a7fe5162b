/*
 * Models a push message about a family invitation or join outcome and fills itself from the push's
 * JSON payload. processData lets the InfoPushMsg base process its part first, then copies the
 * family fields, sets the screens used to show the message and its dialog, and refreshes the
 * user's family info. getMsgKey chooses which id identifies the message based on the info type.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.AppTool;

import java.io.Serializable;

import org.json.JSONObject;

public class FamilyInviteResponsePushMsg extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = -8661791629711030737L;
    /**
     * Key for the invite result in the payload; it is read with a default of -1.
     */
    public final static transient String RESULT = "result";
    public final static transient String FAMILY_JOIN_ID = "familyJoinId";

    /**
     * Stays 0 if the payload JSON is null, and becomes -1 if the JSON lacks the result key.
     */
    private int result;
    /**
     * 家庭Id
     */
    private String joinFamilyId;
    /**
     * 家庭名称
     */
    private String familyName;
    /**
     * 家庭成员关系id
     */
    private String familyJoinId;

    /**
     * processData does not fill this field; only the setter does, and getMsgKey uses it for info
     * type 32.
     */
    private String familyInviteId;


    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getJoinFamilyId() {
        return joinFamilyId;
    }

    public void setJoinFamilyId(String joinFamilyId) {
        this.joinFamilyId = joinFamilyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyJoinId() {
        return familyJoinId;
    }

    public void setFamilyJoinId(String familyJoinId) {
        this.familyJoinId = familyJoinId;
    }

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        // With no payload JSON, all fields stay unset and no screens or refresh are configured.
        if (jsonObject != null) {
            setJoinFamilyId(jsonObject.optString("familyId"));
            setFamilyName(jsonObject.optString("familyName"));
            setFamilyJoinId(jsonObject.optString(FAMILY_JOIN_ID));
            setResult(jsonObject.optInt(RESULT, -1));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.common.infopush.PushDialogActivity");
            setShowDialogAfterEnterApp(true);
            setShowDialogOnApp(true);
            // Runs on every parsed payload and uses the application context, because no activity
            // context is held here.
            AppTool.getUserFamilyInfo(ViHomeApplication.getAppContext());
        }
    }

    @Override
    public String getMsgKey() {
        // 32: 家庭邀请消息
        if (getInfoType() == 32) {
            return getFamilyInviteId();
        } else {
            // Any info type other than 32 is keyed by the family join id taken from the payload.
            return getFamilyJoinId();
        }
    }

    @Override
    public String toString() {
        // Labels joinFamilyId as familyId to match the payload key it was read from.
        return "FamilyInvitePushMsg{" +
                "familyJoinId='" + familyJoinId + '\'' +
                ", familyName='" + familyName + '\'' +
                ", familyId='" + joinFamilyId + '\'' +
                ", result='" + result + '\'' +
                log() +
                '}' + " ";
    }

}
