/*
 * Links a protection (securityId) to how a user is warned, stored as warningType, under a
 * secWarningId. The secWarningId key string "secWarningId" is the same one WarningMember declares,
 * which ties members to this record. The accessors are plain field reads and writes.
 */
package com.zenlavex.homemate.bo;

/**
 * 设置防护联动
 */

public class SecurityWarning extends BaseBo {

    private static final long serialVersionUID = 2039029807686030385L;

    /**
     * 防护联动id
     */
    public static final transient String SEC_WARNING_ID = "secWarningId";


    /**
     * 防护id字段
     */
    public static final transient String SECURITYID = "securityId";

    /**
     * 防护类型
     */
    public static final transient String WARNING_TYPE = "warning_type";

    /**
     * 防护联动id
     */
    private String secWarningId;

    /**
     * 防护id
     */
    private String securityId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 防护类型：
     * 1.打电话
     * 2.发短信
     */
    private int warningType;

    /**
     * familyId has no key constant here and is not part of toString.
     */
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    @Override
    public String toString() {
        // Prints only the three fields named here; userId and familyId are left out.
        return "SecurityWarning{" +
                "secWarningId='" + secWarningId + '\'' +
                ", securityId='" + securityId + '\'' +
                ", warningType=" + warningType +
                '}';
    }
}
