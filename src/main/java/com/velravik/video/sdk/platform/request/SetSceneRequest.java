/*
 * Builds a request whose body carries one scene id, with the name and request id passed to
 * BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class SetSceneRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SetSceneRequest(int request_id, int scene_id) {
        super("SetScene", request_id);
        // create body
        body.scene_id = scene_id;
    }

    private class Body {
        public int scene_id;
    }
}
