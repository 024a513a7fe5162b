/*
 * Builds the order list query for a time window, with paging in the inherited page and total_num
 * fields and the window bounds in the body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取用户订单列表 (action "GetUserOrderCloudList"); the body follows the server's field names.
 */
public class GetUserOrderCloudListRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetUserOrderCloudListRequest(int requestId, int page, int pageSize, long startTime, long endTime) {
        super("GetUserOrderCloudList", requestId);
        this.page = page;
        this.total_num = pageSize;
        // Both bounds are copied as given; nothing checks startTime against endTime.
        body.start_time = startTime;
        body.end_time = endTime;
    }

    public static class Body {
        public long start_time;
        public long end_time;
    }
}
