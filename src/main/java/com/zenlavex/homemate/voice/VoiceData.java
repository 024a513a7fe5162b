package com.zenlavex.homemate.voice;

import com.zenlavex.homemate.bo.Device;

/**
 * Row of the voice screen: its type, the tip text, and the device for device rows.
 */
public class VoiceData {
    private final int voiceType;
    private final String voiceText;
    private final Device device;

    public VoiceData(int voiceType, String voiceText, Device device) {
        this.voiceType = voiceType;
        this.voiceText = voiceText;
        this.device = device;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public Device getDevice() {
        return device;
    }
}
