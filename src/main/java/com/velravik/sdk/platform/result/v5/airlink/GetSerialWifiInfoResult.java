/*
 * An immutable holder that does not extend PlatformResult and so keeps its own requestId; all
 * three values are stored exactly as passed to the constructor, and nothing here reads or checks
 * the encoded text.
 */
package com.velravik.sdk.platform.result.v5.airlink;

/**
 * 平台编码好的wifi信息（交给Airlink发送）与查询设备入网用的校验码
 */
public class GetSerialWifiInfoResult {
    private final int requestId;
    private final String serialWifiInfo;
    private final String checkCode;

    public GetSerialWifiInfoResult(int requestId, String serialWifiInfo, String checkCode) {
        this.requestId = requestId;
        this.serialWifiInfo = serialWifiInfo;
        this.checkCode = checkCode;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getSerialWifiInfo() {
        return serialWifiInfo;
    }

    public String getCheckCode() {
        return checkCode;
    }
}
