/*
 * Builds a request that assigns work states to devices within a scene. It takes the scene id from
 * Scene.getId. Each DeviceWorkState is turned into a DeviceInfo holding the device id and the
 * number from its work state's getNum.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.entity.DeviceWorkState;
import com.velravik.video.sdk.platform.entity.Scene;

import java.util.ArrayList;
import java.util.List;

public class SetSceneDeviceStateRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SetSceneDeviceStateRequest(int request_id, Scene scene, List<DeviceWorkState> deviceWorkStates) {
        super("SetSceneDeviceState", request_id);
        // create body
        body.scene_id = scene.getId();
        body.device_info = new ArrayList<>();

        // Entries keep the input order, and an empty list yields an empty device_info. A null list
        // or scene throws NullPointerException. Two states for one device give two entries, with
        // no merging.
        for (DeviceWorkState info : deviceWorkStates) {
            DeviceInfo sdk = new DeviceInfo();
            sdk.device_id = info.getDeviceId();
            sdk.device_state = info.getWorkState().getNum();
            body.device_info.add(sdk);
        }
    }

    private class Body {
        public int scene_id;
        public List<DeviceInfo> device_info;
    }

    private class DeviceInfo {
        public String device_id;
        public int device_state;
    }
}
