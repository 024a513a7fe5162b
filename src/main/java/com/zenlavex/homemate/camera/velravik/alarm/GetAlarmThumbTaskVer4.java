package com.zenlavex.homemate.camera.velravik.alarm;

import android.content.Context;

import com.velravik.thumbnail.alarm.ThumbTaskProxy;

/**
 * Thumbnail task for an alarm message: the cloud record of the alarm is looked up by device,
 * channel and alarm time and a frame is decoded from its playback, as in Ver1.
 */
public class GetAlarmThumbTaskVer4 extends GetAlarmThumbTaskVer1 {

    public GetAlarmThumbTaskVer4(Context context, String id, long createTime, ThumbTaskProxy.Ver4Param ver4Param) {
        super(context, id, createTime, new ThumbTaskProxy.Ver1Param(ver4Param.deviceId, ver4Param.chanNo, ver4Param.alarmTime));
    }
}
