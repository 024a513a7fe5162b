/*
 * Push message for a scheduled security action. After the base processData, it reads timingId,
 * order and userId from jsonData and sends both click targets to MainActivity on the security tab.
 * If jsonData is null or invalid, only the base routing applies.
 */
package com.zenlavex.homemate.model.push;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 安防定时推送消息.
 */
public class InfoPushSecurityTiming extends InfoPushMsg implements Serializable {

    private static final long serialVersionUID = -7256097427163123263L;

    /**
     * 定时id
     */
    public static final transient String TIMING_ID = "timingId";

    /**
     * 指令
     */
    public static final transient String ORDER = "order";

    /**
     * 用户id
     */
    private String userId;

    /**
     * 定时id
     */
    private String timingId;

    /**
     * 指令
     */
    private String order;

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Returns this class's own userId field, not the base one, so InfoPushManager's notification
     * key uses the value parsed from jsonData; the base toString still prints the base field.
     */
    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * optString turns a missing key into an empty string. Because msgActivityUrl becomes
     * MainActivity's name, InfoPushManager adds the selectMainTab extra with the security tab.
     */
    @Override
    public void processData() {
        super.processData();
        JSONObject data = getJsonObjectData();
        if (data != null) {
            setTimingId(data.optString(TIMING_ID));
            setOrder(data.optString(ORDER));
            setUserId(data.optString(USERID));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
            setSwitchTabFragmentUrl("com.zenlavex.homemate.security.SecurityFragment");
        }
    }
}
