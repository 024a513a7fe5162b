/*
 * Describes one contact in a protection alert's notification list: member id, owning secWarningId,
 * sort position, name and phone. The "secWarningId" key string matches the one in SecurityWarning,
 * which is how a member points at its alert record. The static strings are key names and are not
 * serialized. All accessors are plain field reads and writes.
 */
package com.zenlavex.homemate.bo;

/**
 * 设置联动成员
 */

public class WarningMember extends BaseBo {

    private static final long serialVersionUID = 3144640380569531620L;

    /**
     * 成员id
     */
    public static final transient String WARNING_MEMBER_ID = "warningMemberId";

    /**
     * 防护联动id
     */
    public static final transient String SEC_WARNING_ID = "secWarningId";

    /**
     * 成员顺序排序
     */
    public static final transient String MEMBER_SORT_NUM = "memberSortNum";


    /**
     * 成员名字
     */
    public static final transient String MEMBER_NAME = "memberName";


    /**
     * 成员联系方式
     */
    public static final transient String MEMBER_PHONE = "memberPhone";

    /**
     * 成员id
     */
    private String warningMemberId;

    /**
     * 防护联动id
     */
    private String secWarningId;

    /**
     * 成员顺序排序
     */
    private int memberSortNum;

    /**
     * 成员名字
     */
    private String memberName;

    /**
     * 成员联系方式
     */
    private String memberPhone;

    public String getWarningMemberId() {
        return warningMemberId;
    }

    public void setWarningMemberId(String warningMemberId) {
        this.warningMemberId = warningMemberId;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    /**
     * This class does no sorting itself; memberSortNum accepts any int and defaults to 0.
     */
    public int getMemberSortNum() {
        return memberSortNum;
    }

    public void setMemberSortNum(int memberSortNum) {
        this.memberSortNum = memberSortNum;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    @Override
    public String toString() {
        // Writes key:value pairs with no class name prefix, and the output includes the member's
        // phone.
        return "{" +
                "warningMemberId:" + warningMemberId +
                ", secWarningId:" + secWarningId +
                ", memberSortNum:" + memberSortNum +
                ", memberName:" + memberName +
                ", memberPhone:" + memberPhone +
                '}';
    }
}
