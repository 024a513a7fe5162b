/*
 * Describes one protection entry of a family: its id and name, arm state, whether an alarm has
 * occurred, trigger type and secType. The accessors are plain field reads and writes with no range
 * checks. The static strings give the key name for each value and are not serialized, because they
 * are static.
 */
package com.zenlavex.homemate.bo;

public class Security extends BaseBo {
    private static final long serialVersionUID = -4360396041103975552L;
    /**
     * 防护id
     */
    public static final transient String SECURITY_ID = "securityId";
    /**
     * 防护名
     */
    public static final transient String SECURITY_NAME = "name";
    /**
     * 是否武装，取securityglb.proto里SecurityState
     */
    public static final transient String ISARM = "isArm";
    /**
     * 触发报警
     */
    public static final transient String ISOCCURRED = "isOccurred";

    /**
     * 防护报警触发类型
     */
    public static final transient String TYPE = "type";

    /**
     * 从属类型.0-默认 1-常规(常用于openlife内部) 2-虚拟(用户录入的)
     * 常规防护能隐藏 不做关联操作
     * 虚拟防护能删除 做关联操作
     * SecurityTypeIndex.SEC_TYPE_GENERAL
     * SecurityTypeIndex.SEC_TYPE_VIRTUAL
     */
    public static final transient String SEC_TYPE = "secType";


    /**
     * 防护id
     */
    private String securityId;
    /**
     * 防护名
     */
    private String name;
    /**
     * 所属家庭
     */
    private String familyId;
    /**
     * 是否武装，取securityglb.proto里SecurityState
     */
    private int isArm;

    /**
     * Stored as a raw int under the ISOCCURRED key; any value the setter receives is kept as is.
     */
    private int isOccurred;
    /**
     * 防护报警触发类型
     */
    private int type;

    /**
     * Holds the secType value described at SEC_TYPE; the setter accepts any int.
     */
    private int secType;


    public int getIsOccurred() {
        return isOccurred;
    }

    public void setIsOccurred(int isOccurred) {
        this.isOccurred = isOccurred;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    /**
     * The security name accessors read and write the field `name`, which is also the key string in
     * SECURITY_NAME. The accessor name and the stored key therefore differ.
     */
    public String getSecurityName() {
        return name;
    }

    public void setSecurityName(String securityName) {
        this.name = securityName;
    }

    public int getIsArm() {
        return isArm;
    }

    public void setIsArm(int isArm) {
        this.isArm = isArm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    @Override
    public String toString() {
        // Includes all seven instance fields.
        return "SecurityRequest{" +
                "securityId='" + securityId + '\'' +
                ", securityName='" + name + '\'' +
                "," +
                "familyId=" + familyId + ", " +
                "isArm=" + isArm +
                "," +
                "isOccurred=" + isOccurred +
                ", type=" + type +
                ", secType=" + secType +
                '}';
    }
}
