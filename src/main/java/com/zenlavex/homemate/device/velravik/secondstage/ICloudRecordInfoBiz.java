/*
 * Fetches recordings for a device channel from a start time, and playback info for one recording,
 * returning results through callbacks.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

/**
 * 获取回放
 */
public interface ICloudRecordInfoBiz {
    void getCloudRecordInfos(String deviceId, int channelId, long startTime, GetCloudRecordInfosCallback getRecordInfosCallback, boolean isClosing);
    void getCloudRecordPlayInfo(String deviceId, int type_id, long id, GetCloudRecordPlayInfoCallback getPlayInfoCallback);
}
