/*
 * Builds the sport DV SetConfig extend request from typed settings. Each enum argument is turned
 * into its int code for the body. The volume is copied as given, and the loop-record flag is sent
 * as 0 or 1.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;
import com.velravik.video.sdk.device.extend.sportdv.constant.ImpactLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.DefogLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.MicrophoneState;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;

/**
 * 运动 DV: 设置配置
 */
public class SportDvSetConfigRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SportDvSetConfigRequest(int requestId, ImpactLevel impactLevel, DefogLevel defogLevel, MicrophoneState micState, int volume, ShotImageResolution res, RecordQuality qua, boolean loopRecord) {
        super();
        this.request_id = requestId;
        this.cmd = "SetConfig";
        // Every enum argument must be non-null, because its getter is called directly and a null
        // would throw NullPointerException.
        this.body.impact_level = impactLevel.getLevel();
        this.body.defog_level = defogLevel.getLevel();
        this.body.mic_state = micState.getState();
        this.body.volume = volume;
        this.body.shot_resolution = res.getResolution();
        this.body.record_quality = qua.getQuality();
        // The boolean is sent as an int: true gives 1 and false gives 0.
        this.body.loop_record = loopRecord ? 1 : 0;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        int impact_level;
        int defog_level;
        int mic_state;
        int volume;
        int shot_resolution;
        int record_quality;
        int loop_record;
    }
}
