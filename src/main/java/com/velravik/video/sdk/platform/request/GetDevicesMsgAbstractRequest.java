/*
 * Builds a "GetDevMsgAbstract" request from only a request id, and declares no body field.
 */
package com.velravik.video.sdk.platform.request;

public class GetDevicesMsgAbstractRequest extends BaseVideoRequest {
    public GetDevicesMsgAbstractRequest(int requestId) {
        super("GetDevMsgAbstract", requestId);
    }
}
