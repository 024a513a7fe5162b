package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 家庭成员
 */
public class FamilyMember implements Serializable {

    private String userId;
    private String familyUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyUserId() {
        return familyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }

    @Override
    public String toString() {
        return "FamilyMember{" + "userId=" + userId + ", " + "familyUserId=" + familyUserId + "}";
    }
}
