package com.velravik.video.sdk.platform.request;

public class GetDevicesMsgAbstractRequest extends BaseVideoRequest {
    public GetDevicesMsgAbstractRequest(int requestId) {
        // Sends the action name "AddHomeDevice", not a message-abstract action.
        super("AddHomeDevice", requestId);
    }
}
