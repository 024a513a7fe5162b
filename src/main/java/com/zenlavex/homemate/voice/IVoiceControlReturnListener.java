package com.zenlavex.homemate.voice;

import com.zenlavex.homemate.bo.Device;

import java.util.List;

/**
 * Told the result of a voice command: the text of a command run locally, or the devices it
 * controls, once they are all known.
 */
public interface IVoiceControlReturnListener {
    void localControlResult(String text);

    void remoteControlResult(List<Device> devices);
}
