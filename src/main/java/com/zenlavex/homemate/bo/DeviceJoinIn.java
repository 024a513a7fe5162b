/*
 * Holds one candidate device seen while devices join, on top of BaseBo: its ID, extended address,
 * capabilities, active type, and both the reported and the actual endpoint counts. The public
 * constants are the key names of these fields. Beyond accessors, the class has only a toString
 * that ends with BaseBo's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备候选类
 */
public class DeviceJoinIn extends BaseBo implements Serializable {
    /**候选设备ID*/
    public static final transient String JOININ_ID = "joinInId";
    /**候选设备扩展地址*/
    public static final transient String EXTADDR = "extAddr";
    /**候选设备聚合码*/
    public static final transient String CAPABILITIES = "capabilities";
    /**候选设备活跃类型*/
    public static final transient String ACTIVET_YPE = "activeType";
    /**候选设备端点数*/
    public static final transient String ENDPOINT_NUM = "endpointNum";
    /**候选设备实际端点数*/
    public static final transient String ACTUAL_NUM = "actualNum";
    /**
     * A fixed serialization version; changing it breaks the reading of earlier serialized copies.
     */
    private static final long serialVersionUID = -8131493986421707621L;
    /**候选设备ID*/
    private String joinInId;
    /**候选设备扩展地址*/
    private String extAddr;
    /**候选设备聚合码*/
    private int capabilities;
    /**候选设备活跃类型*/
    private int activeType;
    /**候选设备端点数*/
    private int endpointNum;
    /**候选设备实际端点数*/
    private int actualNum;

    public String getJoinInId() {
        return joinInId;
    }

    public void setJoinInId(String joinInId) {
        this.joinInId = joinInId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    /**
     * endpointNum and actualNum are stored independently; nothing in this class keeps them in step
     * or checks one against the other.
     */
    public int getEndpointNum() {
        return endpointNum;
    }

    public void setEndpointNum(int endpointNum) {
        this.endpointNum = endpointNum;
    }

    public int getActualNum() {
        return actualNum;
    }

    public void setActualNum(int actualNum) {
        this.actualNum = actualNum;
    }

    @Override
    public String toString() {
        // joinInId is printed without quotes and extAddr with them, and the BaseBo text follows
        // after the closing brace.
        return "DeviceJoinIn{" +
                "joinInId=" + joinInId +
                ", extAddr='" + extAddr + '\'' +
                ", capabilities=" + capabilities +
                ", activeType=" + activeType +
                ", endpointNum=" + endpointNum +
                ", actualNum=" + actualNum +
                "} " + super.toString();
    }
}
