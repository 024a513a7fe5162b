package com.zenlavex.homemate.device.light.colorfullight;

/**
 * 色温页与主题页从ColorfulLightPresenter收到的设备状态与控制结果
 */
public interface ColorfulLightCallbacks {

    interface OnColorValueListener {
        /**
         * @param onOff       0 开，1 关
         * @param level       亮度 0-120
         * @param r           value3（大于100 为色温）
         * @param b           value4
         * @param alarmType   状态的alarmType
         * @param isFromCloud true 为设备上报的状态
         */
        void onColorValueChanged(int onOff, int level, int r, int b, int alarmType, boolean isFromCloud);

        void onNameTypeChanged(String nameType);

        void onStateChanged(boolean up);

        /**
         * 控制失败时的错误码
         */
        void onResult(int errorCode);
    }
}
