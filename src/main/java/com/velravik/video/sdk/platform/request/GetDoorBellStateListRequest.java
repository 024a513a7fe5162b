/*
 * Builds a paged "DoorBellStateList" request for the given device ids, holding the caller's list
 * by reference, so later changes to it are seen through body.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class GetDoorBellStateListRequest extends BaseVideoRequest {
    public GetDoorBellStateListRequest(int requestId, List<String> deviceIds,
                                int page, int pageSize) {
        super("DoorBellStateList", requestId, page, pageSize);
        body.device_ids = deviceIds;
    }
    private class Body {
        public List<String> device_ids;
    }
    public Body body = new Body();
}
