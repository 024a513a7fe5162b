/*
 * Builds a paged "GetSceneDeviceState" request whose body holds only the scene id, while page and
 * pageSize go to the base constructor.
 */
package com.velravik.video.sdk.platform.request;

public class GetSceneDeviceStateRequest extends BaseVideoRequest {
    public GetSceneDeviceStateRequest(int requestId,
            int sceneId, int page, int pageSize) {
        super("GetSceneDeviceState", requestId, page, pageSize);
        body.scene_id = sceneId;
    }
    private class Body {
        public int scene_id;
    }
    public Body body = new Body();
}
