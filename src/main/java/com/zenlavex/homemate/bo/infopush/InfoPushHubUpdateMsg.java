/*
 * Push message for a hub upgrade. processData first lets CommonInfoPushMsg fill in uid, deviceId
 * and time and set its defaults, then reads upgradeStatus and timestamp. It also points both the
 * notification and the message page at the main screen and turns the in-app dialog on.
 */
package com.zenlavex.homemate.bo.infopush;

import org.json.JSONObject;

/**
 * 智能主机升级消息
 */
public class InfoPushHubUpdateMsg extends CommonInfoPushMsg {


    public static final transient String UPGRADESTATUS = "upgradeStatus";
    public static final transient String TIME_STAMP = "timestamp";
    /**
     * serialVersionUID : 7481790804830961833L
     */
    private static final long serialVersionUID = 7481790804830961833L;

    private int upgradeStatus;
    private int timestamp;

    public InfoPushHubUpdateMsg() {
        super();
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void processData() {
        // This must run before the calls below, which replace the message page and the in-app
        // dialog flag the parent set.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // optInt gives 0 for a missing or non-numeric key, so an absent status reads the same
            // as status 0.
            setUpgradeStatus(jsonObject.optInt(UPGRADESTATUS));
            setTimestamp(jsonObject.optInt(TIME_STAMP));
            /*点击通知打开主界面*/
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            /*消息页面为主界面*/
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            //进入应用后不弹框
            setShowDialogAfterEnterApp(false);
            //应用内弹框
            setShowDialogOnApp(true);
        }
    }

    @Override
    public String toString() {
        return "InfoPushHubUpdateMsg{" +
                "upgradeStatus=" + upgradeStatus +
                ", timestamp=" + timestamp +
                "} " + super.toString();
    }
}
