package com.zenlavex.homemate.device.bind;

/**
 * 选中了要呼叫的MixPad
 */
public interface VoiceCallSelectionListener {

    /**
     * @param object     选中的MixPad（{@link com.zenlavex.homemate.bo.Device}）
     * @param roomName   它所在的房间
     * @param deviceName 它的名称
     */
    void onMixPadSelected(Object object, String roomName, String deviceName);
}
