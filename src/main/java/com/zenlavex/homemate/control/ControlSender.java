package com.zenlavex.homemate.control;

import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 发送红外码（allone）控制，结果交给ControlCallback
 */
public class ControlSender {

    /**
     * @param uid             uid
     * @param deviceId        deviceId
     * @param freq            红外频率
     * @param pluseNum        脉冲个数
     * @param pluseData       脉冲数据
     * @param isChangeChannel 是否是换台（连续发送，不做快速点击限制）
     * @param callback        控制结果
     */
    public static void send(String uid, String deviceId, int freq, int pluseNum, String pluseData,
                            boolean isChangeChannel, final ControlCallback callback) {
        DeviceControlApi.allOneControl(uid, deviceId, freq, pluseNum, pluseData, isChangeChannel, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (callback != null) {
                    callback.onResultReturn(baseEvent);
                }
            }
        });
    }
}
