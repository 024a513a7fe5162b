package com.zenlavex.homemate.device.light;

/**
 * Callbacks of the music rhythm of the lights.
 */
public class LightCallbacks {

    /**
     * Told when sound capture has to stop (the microphone cannot be used).
     */
    public interface LightListener {
        void onStopRequested();
    }
}
