/*
 * Holds one member of a family as plain data: the membership id, the familyId, an int userType,
 * the userId, a phone, an email and the nickname used inside that family. Accessors store and
 * return values unchanged with no checks, so any field may be null.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 家庭成员
 */
public class FamilyUsers extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String familyUserId;
    private String familyId;
    /**
     * userType is a raw int with no constants or range check here, starting at 0 until set.
     */
    private int userType;
    private String userId;
    private String phone;
    private String email;
    /**
     * nicknameInFamily is stored per membership, so the same userId can carry a different nickname
     * in each family record.
     */
    private String nicknameInFamily;

    public String getFamilyUserId() {
        return familyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getNicknameInFamily() {
        return nicknameInFamily;
    }

    public void setNicknameInFamily(String nicknameInFamily) {
        this.nicknameInFamily = nicknameInFamily;
    }

    @Override
    public String toString() {
        // Prints all seven fields in order, then the superclass's toString.
        return "FamilyUsers{" + "familyUserId=" + familyUserId + ", " + "familyId=" + familyId + ", " + "userType=" + userType + ", " + "userId=" + userId + ", " + "phone=" + phone + ", " + "email=" + email + ", " + "nicknameInFamily=" + nicknameInFamily + "}" + super.toString();
    }
}
