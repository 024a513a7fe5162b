/*
 * An immutable holder outside the PlatformResult hierarchy that pairs a request id with the device
 * ids found; the list is stored and returned as given, not copied.
 */
package com.velravik.sdk.platform.result.v5.airlink;

import java.util.List;

/**
 * 凭校验码查到的、已连入目标wifi的设备id
 */
public class GetWifiDevicesResult {
    private final int requestId;
    private final List<String> deviceIdsInWifi;

    public GetWifiDevicesResult(int requestId, List<String> deviceIdsInWifi) {
        this.requestId = requestId;
        this.deviceIdsInWifi = deviceIdsInWifi;
    }

    public int getRequestId() {
        return requestId;
    }

    public List<String> getDeviceIdsInWifi() {
        return deviceIdsInWifi;
    }
}
