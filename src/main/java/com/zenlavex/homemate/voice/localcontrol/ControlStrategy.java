package com.zenlavex.homemate.voice.localcontrol;

import com.zenlavex.homemate.voice.IVoiceControlReturnListener;

/**
 * How a voice command is carried out on the phone for one kind of device.
 */
public interface ControlStrategy {
    void setControlReturnListener(IVoiceControlReturnListener listener);

    void localControl(String deviceId, String command);
}
