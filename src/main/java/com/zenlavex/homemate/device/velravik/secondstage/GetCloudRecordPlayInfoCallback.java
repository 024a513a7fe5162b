/*
 * Delivers one recording's CloudRecordPlayInfo on success, or an error message on failure.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;

public interface GetCloudRecordPlayInfoCallback {

    void onSuccess(CloudRecordPlayInfo cloudRecordPlayInfo);

    void onFailed(String errMsg);
}
