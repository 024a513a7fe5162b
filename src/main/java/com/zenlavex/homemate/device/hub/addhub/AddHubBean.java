/*
 * Holds a scanned hub's details plus a display name, an int add state and a flag for the
 * already-added tip. Each isX state method compares hubState with one HUB_STATE_ constant. Because
 * the constants are distinct, exactly one of them is true for a listed value and none for any
 * other int. The hub's kind is worked out through ProductManager from the uid and model inherited
 * from HubBaseBean.
 */
package com.zenlavex.homemate.device.hub.addhub;

import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.model.gateway.HubBaseBean;

/**
 * 扫描到的主机信息，扩展了添加状态
 */
public class AddHubBean extends HubBaseBean {

    /**
     * 新发现的主机/未绑定
     */
    public static final int HUB_STATE_NEW_HUB = 0;

    /**
     * 己被当前用户添加的主机
     */
    public static final int HUB_STATE_ADDED_BY_CURRENT_USER = 1;

    /**
     * 己被其他用户添加的主机
     */
    public static final int HUB_STATE_ADDED_BY_OTHER_USER = 2;

    /**
     * 己由当前用户新添加的主机
     */
    public static final int HUB_STATE_NEW_ADDED_BY_CURRENT_USRE = 3;

    /**
     * 正在检测主机状态
     */
    public static final int HUB_STATE_CHECKING = 4;


    /***
     * 主机状态未知
     */
    public static final int HUB_STATE_UNKNOW = 5;

    /**
     * 己被其他家庭添加的主机
     */
    public static final int HUB_STATE_USER_OTHER_FAMILY = 6;


    /**
     * 初始化中
     */
    public static final int HUB_STATE_INIT = 7;
    /**
     * 主机正在添加中
     */
    public static final int HUB_STATE_ADDING = 23;

    /**
     * Shown as the row title; setHubName in the adapter can change it after a scan.
     */
    private String hubName;
    /**
     * Defaults to 0, so a bean whose state was never set reads as a new hub.
     */
    private int hubState;
    private boolean isMinHub;
    /***
     * 是否显示已添加提示
     */
    private boolean isShowAlreadyAddTip;

    public String getHubName() {
        return hubName;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public int getHubState() {
        return hubState;
    }

    public void setHubState(int hubState) {
        this.hubState = hubState;
    }


    /**
     * When true, the adapter shows the row's already-added tip layout.
     */
    public boolean isShowAlreadyAddTip() {
        return isShowAlreadyAddTip;
    }

    public void setShowAlreadyAddTip(boolean showAlreadyAddTip) {
        isShowAlreadyAddTip = showAlreadyAddTip;
    }

    /***
     * 是否是mini主机
     */
    public boolean isMinHub() {
        // 不是v300主机,也不是报警主机,则是mini主机
        return !ProductManager.getInstance().isVicenter300Hub(getUid(), getModel()) && !isAlarmHost();
    }

    /**
     * Decided by the model alone; isMinHub uses this result to exclude alarm hosts.
     */
    public boolean isAlarmHost() {
        return ProductManager.getInstance().isAlarmHost(getModel());
    }

    /**
     * State 1 and state 3 are kept apart so the adapter can show the new-added icon only for state
     * 3.
     */
    public boolean isAddedByCurrentUser() {
        return hubState == HUB_STATE_ADDED_BY_CURRENT_USER;
    }

    public boolean isNewAddedByCurrentUser() {
        return hubState == HUB_STATE_NEW_ADDED_BY_CURRENT_USRE;
    }

    public boolean isAddedByOtherUser() {
        return hubState == HUB_STATE_ADDED_BY_OTHER_USER;
    }

    public boolean isAddingHub() {
        return hubState == HUB_STATE_ADDING;
    }

    public boolean isUnknowState() {
        return hubState == HUB_STATE_UNKNOW;
    }

    public boolean isAddedByOtherFamily() {
        return hubState == HUB_STATE_USER_OTHER_FAMILY;
    }

    public boolean isIniting() {
        return hubState == HUB_STATE_INIT;
    }

    public boolean isCheckingState() {
        return hubState == HUB_STATE_CHECKING;
    }

    public boolean isNewHub() {
        return hubState == HUB_STATE_NEW_HUB;
    }

    /**
     * Reports the raw hubState next to several derived flags, so a logged bean shows both the
     * stored value and how it was read.
     */
    @Override
    public String toString() {
        return "AddHubBean{" +
                "hubName='" + hubName + "'" +
                "uid='" + getUid() + '\'' +
                ", model='" + getModel() + '\'' +
                ", ip='" + getIp() + '\'' +
                ", port=" + getPort() +
                ", hubState=" + hubState +
                ", isMinHub=" + isMinHub() +
                ", isAddedByCurrentUser=" + isAddedByCurrentUser() +
                ", isNewAddedByCurrentUser=" + isNewAddedByCurrentUser() +
                ", isAddedByOtherUser=" + isAddedByOtherUser() +
                ", isAddingHub=" + isAddingHub() +
                ", isNewHub=" + isNewHub() +
                ", isShowAlreadyAddTip=" + isShowAlreadyAddTip +
                "} ";
    }
}
