/*
 * Builds a "GetSceneList" request whose body is an empty string.
 */
package com.velravik.video.sdk.platform.request;

public class GetSceneListRequest extends BaseVideoRequest {
    public GetSceneListRequest(int requestId) {
        super("GetSceneList", requestId);
    }

    public String body = "";
}
