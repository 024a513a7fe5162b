package com.zenlavex.homemate.device.light.colorfullight;

/**
 * 彩光页（RGB）从ColorfulLightPresenter收到的设备状态
 */
public interface ColorfulLightContract {

    interface OnColorValueListener {
        /**
         * @param value1      0 开，1 关
         * @param value2      亮度 0-120
         * @param value3      饱和度（0-100 时为彩光，大于100 为色温）
         * @param value4      色调
         * @param mode        0 彩光，1 色温
         * @param isSemiState true 为设备上报的状态（编辑动作时不覆盖正在编辑的值）
         */
        void applyState(int value1, int value2, int value3, int value4, int mode, boolean isSemiState);

        void onThemeChanged(String themeId);

        void onSwitchChanged(boolean on);

        void onTemperatureChanged(int temperature);
    }
}
