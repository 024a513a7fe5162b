/*
 * Singleton queue of record-picture tasks that runs at most two at once; a task for a message
 * already running or waiting is ignored.
 */
package com.sybenix.video.device.engine.task.obtainCloudRecordPicture;

import com.sybenix.video.device.engine.task.BaseObtainFrameTaskManager;

/**
 * 下载告警录像预览图的任务队列（同一条消息只下载一次）
 */
public class ObtainCloudRecordPictureTaskManager extends BaseObtainFrameTaskManager<ObtainCloudRecordPictureTask> {

    private static ObtainCloudRecordPictureTaskManager sInstance;

    private ObtainCloudRecordPictureTaskManager() {
        setMaxSize(2);
    }

    public static synchronized ObtainCloudRecordPictureTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new ObtainCloudRecordPictureTaskManager();
        }
        return sInstance;
    }
}
