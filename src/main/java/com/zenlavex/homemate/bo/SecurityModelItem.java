/*
 * Describes one selectable security mode: id, display name, an int icon resource, an order string,
 * the owning family and a delay value. It implements Serializable directly rather than extending
 * BaseBo, so its serialized state is just these fields. All accessors are plain reads and writes
 * with no validation.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * <p>
 * model field bo
 */

public class SecurityModelItem implements Serializable {

    private static final long serialVersionUID = 717578339101077438L;

    /**
     * model order
     */
    public static final transient String SECURITY_ORDER_INHOME = "inside security";
    /**
     * These mode strings are plain constants, and nothing in this class checks that securityOrder
     * holds one of them. SECURITY_ORDER_KEY, declared separately, is a key name rather than a mode
     * value.
     */
    public static final transient String SECURITY_ORDER_OUTHOME = "outside security";
    public static final transient String SECURITY_ORDER_CANCEL = "cancel security";


    /**
     * key order
     */
    public static final transient String SECURITY_ORDER_KEY = "security_order";

    /**
     * model id
     */
    private String securityId;

    /**
     * model name
     */
    private String securityName;

    /**
     * model icon res
     */
    private int securityModelIconRes;

    /**
     * model order
     */
    private String securityOrder;

    /**
     * 所属家庭
     */
    private String familyId;

    /**
     * Plain int with no unit enforced here; it stays 0 unless set.
     */
    private int delayTime;


    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public int getSecurityModelIconRes() {
        return securityModelIconRes;
    }

    public void setSecurityModelIconRes(int securityModelIconRes) {
        this.securityModelIconRes = securityModelIconRes;
    }

    public String getSecurityOrder() {
        return securityOrder;
    }

    public void setSecurityOrder(String securityOrder) {
        this.securityOrder = securityOrder;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

}
