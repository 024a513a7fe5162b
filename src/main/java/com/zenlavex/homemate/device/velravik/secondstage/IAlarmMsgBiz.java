/*
 * Requests one page of alarm messages for a device.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

public interface IAlarmMsgBiz {
    void getAlarmMsgList(int everyPage, String deviceId, long start_time, String last_msg_id);
}
