package com.zenlavex.homemate.device.midea.fan;

/**
 * 风扇快控界面
 */
public interface FanView {

    void onPowerChanged(boolean power);

    /**
     * @param mode        模式（value2低8位）
     * @param wind        风速（value3的0-2位）
     * @param power       是否开着
     * @param temperature 设定温度
     */
    void onModeChanged(int mode, int wind, boolean power, int temperature);

    void onNameChanged(String newName, String deviceId, int errorCode);
}
