/*
 * Builds a "GetCloudServices" request whose body is an empty string, not an object.
 */
package com.velravik.video.sdk.platform.request;

public class GetCloudServicesRequest extends BaseVideoRequest{
    public GetCloudServicesRequest(int requestId) {
        super("GetCloudServices", requestId);
    }
    public String body = "";
}
