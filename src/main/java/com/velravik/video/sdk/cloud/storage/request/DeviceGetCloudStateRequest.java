/*
 * Builds the cloud-state query for a list of device channels by converting each DeviceChannel into
 * a body Item carrying its device id and channel number, in the same order as the input.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备通道的云存储状态 (action "DeviceGetCloudState"); the body follows the server's field names.
 */
public class DeviceGetCloudStateRequest extends BaseVideoRequest {

    public Body body = new Body();

    public DeviceGetCloudStateRequest(int requestId, List<DeviceChannel> list) {
        super("DeviceGetCloudState", requestId);
        // A fresh list is built, so the body does not share the caller's list; a null list throws
        // NullPointerException in the loop, and an empty one leaves devices empty.
        body.devices = new ArrayList<Item>();
        for (DeviceChannel d : list) {
            body.devices.add(new Item(d.getDeviceId(), d.getChannel()));
        }
    }

    public static class Body {
        public List<Item> devices;
    }

    public static class Item {
        public String device_id;
        public int chan_no;

        /**
         * Package-private, so only code in this package can create items.
         */
        Item(String deviceId, int channel) {
            device_id = deviceId;
            chan_no = channel;
        }
    }
}
