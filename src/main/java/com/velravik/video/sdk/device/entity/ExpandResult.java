package com.velravik.video.sdk.device.entity;

/**
 * The result of a device call that may be refused because another user holds the stream: the
 * native result code (0 is success) and, on a refusal, the id of the user that holds it.
 */
public class ExpandResult {
    private int result;
    private String operatingUserId;

    public ExpandResult(int result, String operatingUserId) {
        this.result = result;
        this.operatingUserId = operatingUserId;
    }

    public int getResult() {
        return result;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
