/*
 * Holds one condition of a linkage: the linkage it belongs to, its type and condition codes, the
 * device and authorization it refers to, a status type with a value, and a key number with a key
 * action. There are three comparisons, and they use different field sets. equals and hashCode
 * cover every identifying field, including both ids and the creation time inherited from BaseBo.
 * The static isEqual and isEqualByLocal leave out both ids and the creation time. status and
 * priorityLevel take part in none of the three.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * @Description 联动条件类 <br>
 */
public class LinkageCondition extends BaseBo implements Serializable {
    private static final long serialVersionUID = -6977674424709188528L;

    /**
     * String keys for the fields. BINDEDDEVICEID holds the text bindedDeviceId, while this class
     * keeps that device in the field deviceId.
     */
    public static final transient String LINKAGECONDITIONID = "linkageConditionId";
    public static final transient String LINKAGEID = "linkageId";
    public static final transient String LINKAGETYPE = "linkageType";
    public static final transient String CONDITION = "condition";
    public static final transient String BINDEDDEVICEID = "bindedDeviceId";
    public static final transient String STATUSTYPE = "statusType";
    public static final transient String VALUE = "value";
    public static final transient String KEY_NO = "keyNo";
    public static final transient String KEY_ACTION = "keyAction";
    public static final transient String AUTHORIZEDID = "authorizedId";

    /**
     * Starts as an empty string, whereas linkageId and authorizedId start as null.
     */
    private String linkageConditionId = "";
    private String linkageId;
    private int linkageType;
    private int condition;

    private String deviceId = "";
    private int statusType;
    private int value;
    private int keyNo;
    private int keyAction;
    private String authorizedId;

    /**
     * Not set by the constructor, and ignored by equals, hashCode, isEqual and isEqualByLocal, so
     * two conditions that differ only here compare equal.
     */
    private int status;
    /**
     * 条件的优先级，按条件关系：or为0，and为1（见SceneConditionHelper.getRelationType）
     */
    private int priorityLevel;

    public LinkageCondition() {
    }

    /**
     * Fills every condition field except status and priorityLevel, which stay 0. createTime goes
     * through the inherited setter, not into a field of this class.
     */
    public LinkageCondition(String linkageConditionId, String linkageId, int linkageType, int condition, String deviceId, int statusType, int value, int keyNo, int keyAction, long createTime, String authorizedId) {
        this.linkageConditionId = linkageConditionId;
        this.linkageId = linkageId;
        this.linkageType = linkageType;
        this.condition = condition;
        this.deviceId = deviceId;
        this.statusType = statusType;
        this.value = value;
        this.keyAction = keyAction;
        this.keyNo = keyNo;
        setCreateTime(createTime);
        this.authorizedId = authorizedId;
    }

    public String getLinkageConditionId() {
        return linkageConditionId;
    }

    public void setLinkageConditionId(String linkageConditionId) {
        this.linkageConditionId = linkageConditionId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public int getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    @Override
    public String toString() {
        // Prints status in quotes even though it is an int, leaves out priorityLevel, and appends
        // the superclass text after the closing brace.
        return "LinkageCondition{" +
                "linkageConditionId='" + linkageConditionId + '\'' +
                ", linkageId='" + linkageId + '\'' +
                ", linkageType=" + linkageType +
                ", condition=" + condition +
                ", deviceId='" + deviceId + '\'' +
                ", statusType=" + statusType +
                ", value=" + value +
                ", keyNo=" + keyNo +
                ", keyAction=" + keyAction +
                ", authorizedId='" + authorizedId + '\'' +
                ", status='" + status + '\'' +
                "} " + super.toString();
    }

    /**
     * 两个联动条件比较(不包括linkageConditionId跟linkageid)
     *
     * @param linkageCondition1  联动条件
     * @param linkageCondition2 联动条件
     * @return 是相等的
     */
    public static boolean isEqual(LinkageCondition linkageCondition1, LinkageCondition linkageCondition2) {
        // Starts true, so two null arguments count as equal; that is the only case in which the
        // outer test is skipped. If exactly one argument is null, the first clause of the inner
        // test is true, so the result is false before any getter is called on the null side.
        boolean isEqual = true;
        if (linkageCondition1 != null || linkageCondition2 != null) {
            // deviceId and authorizedId are compared with StringUtil.isEqual, so two null values
            // count as equal. isEqualByLocal compares the same fields with StringUtil.isTextEqual
            // instead.
            if ((linkageCondition1 == null || linkageCondition2 == null) ||
                    !StringUtil.isEqual(linkageCondition1.getDeviceId(), linkageCondition2.getDeviceId()) ||
                    !StringUtil.isEqual(linkageCondition1.getAuthorizedId(), linkageCondition2.getAuthorizedId()) ||
                    (linkageCondition1.getLinkageType() != linkageCondition2.getLinkageType()) ||
                    (linkageCondition1.getCondition() != linkageCondition2.getCondition()) ||
                    (linkageCondition1.getStatusType() != linkageCondition2.getStatusType()) ||
                    (linkageCondition1.getKeyNo() != linkageCondition2.getKeyNo()) ||
                    (linkageCondition1.getKeyAction() != linkageCondition2.getKeyAction()) ||
                    (linkageCondition1.getValue() != linkageCondition2.getValue())
                    ) {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public boolean equals(Object object) {
        // Anything that is not a LinkageCondition, null included, goes straight to the final
        // false.
        if (object != null && object instanceof LinkageCondition) {
            LinkageCondition linkageCondition = (LinkageCondition) object;
            String linkageConditionId1 = linkageCondition.getLinkageConditionId();
            String linkageId1 = linkageCondition.getLinkageId();
            String deviceId1 = linkageCondition.getDeviceId();
            String authorizedId1 = linkageCondition.getAuthorizedId();

            // Null strings on either side are read as empty, so a null id matches "". For this
            // object the empty string is written back into the field, so after any call to equals
            // its getters return "" where they returned null before.
            if (linkageConditionId == null) {
                linkageConditionId = "";
            }
            if (linkageId == null) {
                linkageId = "";
            }
            if (deviceId == null) {
                deviceId = "";
            }
            if (authorizedId == null) {
                authorizedId = "";
            }
            if (linkageConditionId1 == null) {
                linkageConditionId1 = "";
            }
            if (linkageId1 == null) {
                linkageId1 = "";
            }
            if (deviceId1 == null) {
                deviceId1 = "";
            }
            if (authorizedId1 == null) {
                authorizedId1 = "";
            }

            // Example: two conditions with the same linkageId, device and codes but createTime 100
            // and 200 are not equal here, although isEqual returns true for them.
            return linkageConditionId.equals(linkageConditionId1)
                    && linkageId.equals(linkageId1)
                    && deviceId.equals(deviceId1)
                    && authorizedId.equals(authorizedId1)
                    && linkageType == linkageCondition.getLinkageType()
                    && condition == linkageCondition.getCondition()
                    && statusType == linkageCondition.getStatusType()
                    && value == linkageCondition.getValue()
                    && keyNo == linkageCondition.getKeyNo()
                    && keyAction == linkageCondition.getKeyAction()
                    && getCreateTime() == linkageCondition.getCreateTime()
                    ;
        }
        return false;
    }

    /**
     * 只比较deviceId,authorizedId,linkageType,condition,statusType,value,keyNo,keyAction
     */
    public static boolean isEqualByLocal(LinkageCondition linkageCondition1, LinkageCondition linkageCondition2) {

        // Both arguments null gives true and exactly one null gives false. The int fields are
        // checked in a different order than in isEqual, which does not change the result.
        boolean isEqual = true;
        if (linkageCondition1 != null || linkageCondition2 != null) {
            if ((linkageCondition1 == null || linkageCondition2 == null)
                    || !StringUtil.isTextEqual(linkageCondition1.getDeviceId(), linkageCondition2.getDeviceId())
                    || !StringUtil.isTextEqual(linkageCondition1.getAuthorizedId(), linkageCondition2.getAuthorizedId())
                    || (linkageCondition1.getLinkageType() != linkageCondition2.getLinkageType())
                    || (linkageCondition1.getCondition() != linkageCondition2.getCondition())
                    || (linkageCondition1.getStatusType() != linkageCondition2.getStatusType())
                    || (linkageCondition1.getValue() != linkageCondition2.getValue())
                    || (linkageCondition1.getKeyNo() != linkageCondition2.getKeyNo())
                    || (linkageCondition1.getKeyAction() != linkageCondition2.getKeyAction())
                    ) {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Folds the same eleven values that equals compares through getHashCode, in a fixed order,
        // starting from 0. status and priorityLevel stay out, as they do in equals.
        int hashCode = 0;
        hashCode = getHashCode(hashCode, linkageConditionId);
        hashCode = getHashCode(hashCode, linkageId);
        hashCode = getHashCode(hashCode, deviceId);
        hashCode = getHashCode(hashCode, authorizedId);
        hashCode = getHashCode(hashCode, linkageType);
        hashCode = getHashCode(hashCode, condition);
        hashCode = getHashCode(hashCode, statusType);
        hashCode = getHashCode(hashCode, value);
        hashCode = getHashCode(hashCode, keyNo);
        hashCode = getHashCode(hashCode, keyAction);
        hashCode = getHashCode(hashCode, getCreateTime());
        return hashCode;
    }
}
