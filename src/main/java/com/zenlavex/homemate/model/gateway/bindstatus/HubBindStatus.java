/*
 * Holds the family id, user id and hub uid for one hub, and classifies them into a bind-status
 * code against the current user and family. Code 0 means neither id is set, 1 means the user and
 * family both differ, 2 means the user matches but the family differs, and 4 means the family
 * matches. Code 5 covers the remaining cases and any record whose isSuccess flag is false.
 */
package com.zenlavex.homemate.model.gateway.bindstatus;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Hub注册状态的数据封装
 */
public class HubBindStatus {
    public HubBindStatus() {
    }

    private String familyId;
    private String userId;
    /**
     * Hub id
     */
    private String uid;

    /**
     * Defaults to true. QueryHubBindStatus sets it false on its placeholders until a reply is
     * processed, and getBindStatus then returns 5.
     */
    private transient boolean isSuccess = true;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public int getBindStatus() {
        return isSuccess() ? getBindStatus(userId, familyId) : 5;
    }

    /**
     * 获取注册状态
     */
    public static int getBindStatus(String userId, String familyId) {
        // Reads the current user from UserCache and the current family from FamilyManager, so the
        // same ids can give different codes after the user or family changes.
        Context context = ViHomeApplication.getContext();
        String curUserId = UserCache.getCurrentUserId(context);
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        int bindStatus;
        //userId和familyId为空时，为未初始化
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(familyId)) {
            bindStatus = 0;
        } else {
            // Example: userId "u1" and familyId "f2", with current user "u1" and current family
            // "f1", take this branch and give 2. With userId "u9" instead, the next branch gives
            // 1.
            if (!TextUtils.isEmpty(curUserId)
                    && StringUtil.isEqual(curUserId, userId)
                    && !StringUtil.isEqual(curFamilyId, familyId)) {
                //用户id相等，家庭不相等
                bindStatus = 2;
            } else if (!TextUtils.isEmpty(curUserId)
                    && !StringUtil.isEqual(curUserId, userId)
                    && !StringUtil.isEqual(curFamilyId, familyId)) {
                //用户id不相等，家庭不相等
                bindStatus = 1;
            } else if (!TextUtils.isEmpty(familyId)
                    && StringUtil.isEqual(familyId, curFamilyId)) {
                //家庭id相等，绑定成功
                bindStatus = 4;
            } else {
                // Reached when the families match but familyId is empty, or when no current user
                // is known and the families differ.
                bindStatus = 5;
            }
        }

        return bindStatus;
    }

    @Override
    public String toString() {
        return "HubBindStatus{" +
                "familyId='" + familyId + '\'' +
                ", userId='" + userId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
