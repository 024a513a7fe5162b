/*
 * Delivers a cloud recording query result: the CloudRecord list, or an error message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;

import java.util.List;

public interface GetCloudRecordInfosCallback {

    void onSuccess(List<CloudRecord> cloudrecords);

    void onFailed(String errMsg);
}
