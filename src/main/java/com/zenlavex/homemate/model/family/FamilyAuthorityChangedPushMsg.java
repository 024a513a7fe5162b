/*
 * Handles a push saying the user's role in a family changed. processData reads the family id, name
 * and new userType from the message JSON. It keeps the locally stored userType as curUserType,
 * then writes the new type to the family table. It acts further only when the pushed family is the
 * current one. A userType of 1 reloads the user's family information, and any other value
 * refreshes the home view and re-runs login. It then requests the dialog on entry and in-app and
 * closes an older popup for the same message.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONObject;

public class FamilyAuthorityChangedPushMsg extends InfoPushMsg implements Serializable {
    /**
     * Family id from the push payload, compared against curFamilyId to decide whether the change
     * concerns the current family.
     */
    private String dataFamilyId;
    private String curFamilyId;
    private String familyName;
    private int userType;
    private int curUserType;

    public String getDataFamilyId() {
        return dataFamilyId;
    }

    public void setDataFamilyId(String dataFamilyId) {
        this.dataFamilyId = dataFamilyId;
    }

    /**
     * 家庭名
     */
    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * 有推送消息时的userType
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * 本地保存的原userType
     */
    public int getCurUserType() {
        return curUserType;
    }

    public void setCurUserType(int curUserType) {
        this.curUserType = curUserType;
    }

    @Override
    public String getCurFamilyId() {
        return curFamilyId;
    }

    @Override
    public void setCurFamilyId(String curFamilyId) {
        this.curFamilyId = curFamilyId;
    }

    @Override
    public boolean isSameFamily() {
        return isSameFamily(getCurFamilyId(), getDataFamilyId());
    }

    @Override
    public String getMsgKey() {
        // The key combines info type and family, so info type 7 with family id abc gives 7_abc,
        // and repeated pushes for one family share a key.
        return getInfoType() + "_" + getDataFamilyId();
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObjectData = getJsonObjectData();
        if (jsonObjectData != null) {
            Context context = ViHomeApplication.getContext();
            setDataFamilyId(jsonObjectData.optString("familyId"));
            setFamilyName(jsonObjectData.optString("familyName"));
            // A missing userType becomes -1, which is not 1, so when the family is current it
            // takes the refresh-and-login branch.
            setUserType(jsonObjectData.optInt("userType", -1));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.common.infopush.PushDialogActivity");
            setCurFamilyId(FamilyManager.getCurrentFamilyId());

            // This read comes before the update below so that curUserType holds the old role; if
            // the family is not stored locally, curUserType keeps its prior value.
            Family family = FamilyDao.getInstance().getFamily(getDataFamilyId());
            if (family != null) {
                curUserType = family.getUserType();
            }

            // The stored type is updated whether or not the pushed family is the current one.
            FamilyDao.getInstance().updateFamilyUserType(getDataFamilyId(), getUserType());
            if (isSameFamily()) {//与当前家庭是同一家庭才处理
                if (getUserType() == 1) {//获取该家庭下的设备信息、共享设备、邀请信息；否则刷新首页。
                    AppTool.getUserFamilyInfo(ViHomeApplication.getAppContext());//获取该家庭下的设备信息、共享设备、邀请信息
                } else {
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));//刷新首页
                    LoadUtil.noticeLogin(context, LoginParam.getCurrentLoginServerParam(context), FamilyAuthorityChangedPushMsg.class.getSimpleName());
                }
            } else {
                MyLogger.kLog().w("Not the same family,only query user family info.");
            }
            // The dialog flags and the popup close run for every parsed message, current family or
            // not.
            setShowDialogAfterEnterApp(true);
            setShowDialogOnApp(true);
            closeSameMessageView();//关闭旧的弹窗
        }
    }


    @Override
    public String toString() {
        return "FamilyAuthorityChangedPushMsg{" +
                "dataFamilyId='" + dataFamilyId + '\'' +
                "curFamilyId='" + curFamilyId + '\'' +
                ",familyName='" + familyName + '\'' +
                ",userType='" + userType + '\'' +
                ",curUserType='" + curUserType + '\'' +
                log() +
                "} ";
    }
}
