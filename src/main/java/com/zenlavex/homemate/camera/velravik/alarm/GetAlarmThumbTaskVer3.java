package com.zenlavex.homemate.camera.velravik.alarm;

import android.content.Context;

import com.velravik.thumbnail.alarm.ThumbTaskProxy;

/**
 * Thumbnail task for an alarm message known by device and alarm time only: the picture is taken
 * from the cloud record of the device's first channel at the alarm time, as in Ver1.
 */
public class GetAlarmThumbTaskVer3 extends GetAlarmThumbTaskVer1 {

    public GetAlarmThumbTaskVer3(Context context, String id, long createTime, ThumbTaskProxy.Ver3Param ver3Param) {
        super(context, id, createTime, new ThumbTaskProxy.Ver1Param(ver3Param.deviceId, 1, ver3Param.alarmTime));
    }
}
