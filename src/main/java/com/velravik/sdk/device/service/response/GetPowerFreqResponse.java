/*
 * Immutable reply to a power frequency query, pairing the request id given to the parent with the
 * frequency the device reports.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.video.sdk.device.constant.PowerFrequency;

/**
 * 设备当前的电源频率
 */
public class GetPowerFreqResponse extends BaseCmdResponse {
    private final PowerFrequency freq;

    public GetPowerFreqResponse(int request_id, PowerFrequency freq) {
        super(request_id);
        this.freq = freq;
    }

    public PowerFrequency getFreq() {
        return freq;
    }
}
