/*
 * Immutable reply to a time query, passing the request id to the parent and keeping the device's
 * current time in seconds and its time zone string.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * 设备的当前时间（秒）与时区
 */
public class GetTimeResponse extends BaseCmdResponse {
    private final long now_time;
    private final String time_zone;

    public GetTimeResponse(int request_id, long now_time, String time_zone) {
        super(request_id);
        this.now_time = now_time;
        this.time_zone = time_zone;
    }

    public long getNow_time() {
        return now_time;
    }

    public String getTime_zone() {
        return time_zone;
    }
}
