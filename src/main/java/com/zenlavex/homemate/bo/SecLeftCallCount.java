/*
 * Holds the number of dial attempts a user has left for protection alerts, keyed by
 * secLeftCallCountId, as a plain bean. The static strings are key names, and static fields are
 * never part of an instance's serialized state.
 */
package com.zenlavex.homemate.bo;

/**
 * <p>
 * 防护剩余拨号次数
 */

public class SecLeftCallCount extends BaseBo {

    private static final long serialVersionUID = -585808178647172595L;

    /**
     * 防护剩余拨号次数联级id
     */
    public static final transient String SEC_LEFT_CALL_COUNT_ID = "secLeftCallCountId";
    /**
     * 剩余次数
     */
    public static final transient String LEFT_COUNT = "leftCount";

    /**
     * 防护剩余拨号次数联级id
     */
    private String secLeftCallCountId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 剩余次数
     */
    private int leftCount;

    /**
     * The no-argument form leaves leftCount at 0 and both strings null.
     */
    public SecLeftCallCount() {
    }

    public String getSecLeftCallCountId() {
        return secLeftCallCountId;
    }

    public void setSecLeftCallCountId(String secLeftCallCountId) {
        this.secLeftCallCountId = secLeftCallCountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    @Override
    public String toString() {
        // Prints the id, userId and leftCount.
        return "SecurityWarning{" +
                "secLeftCallCountId='" + secLeftCallCountId + '\'' +
                ", userId='" + userId + '\'' +
                ", leftCount=" + leftCount +
                '}';
    }
}
