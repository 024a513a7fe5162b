/*
 * Wraps a LinkageCondition together with the Device it refers to and a condition type derived from
 * both, so callers can read all three without repeating the lookup.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;

import java.io.Serializable;

/**
 * LinkageCondition代理类，可以给LinkageCondition附加一些属性
 */

public class LinkageConditionProxy implements Serializable {

    private static final long serialVersionUID = -5066645531922029155L;

    /**
     * LinkageCondition
     */
    private LinkageCondition linkageCondition;

    /**
     * Condition类型
     */
    private int conditionType;

    /**
     * 当前的device
     */
    private Device device;

    public LinkageConditionProxy(LinkageCondition condition, boolean canShowEmpty) {
        resetCondition(condition, canShowEmpty);
    }

    /**
     * 重新设置condition
     */
    public void resetCondition(LinkageCondition condition, boolean canShowEmpty) {
        // A null condition leaves every field as it was, so a proxy built with null keeps a null
        // condition and device and a conditionType of 0. The device is looked up by the
        // condition's deviceId before the type is computed, because
        // SceneLinkageTool.getConditionType takes that device as input.
        if (condition != null) {
            String deviceId = condition.getDeviceId();
            device = DeviceDao.getInstance().getDevice(deviceId);
            conditionType = SceneLinkageTool.getConditionType(condition, device, canShowEmpty);
            linkageCondition = condition;
        }
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public LinkageCondition getLinkageCondition() {
        return linkageCondition;
    }

    /**
     * Each setter changes one field only. Unlike resetCondition, it does not recompute
     * conditionType or the device.
     */
    public void setLinkageCondition(LinkageCondition linkageCondition) {
        this.linkageCondition = linkageCondition;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
