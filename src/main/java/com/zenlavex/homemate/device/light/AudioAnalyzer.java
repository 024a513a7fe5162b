package com.zenlavex.homemate.device.light;

/**
 * Loudness of 16-bit little-endian mono PCM frames, for the music rhythm of the colour lights.
 */
public class AudioAnalyzer {
    /**
     * Level of a full-scale square wave; the scale runs from 0 (silence) to 9.
     */
    private static final double FULL_SCALE_DB = 90.0;

    /**
     * Loudness on a 0..9 scale: the frame's RMS in decibels above the smallest sample step
     * (0 to 90 dB), less offset, divided by 10. Silence and an empty frame give 0.
     */
    public static double calcLevel(byte[] data, double offset) {
        if (data == null || data.length < 2) {
            return 0;
        }
        int samples = data.length / 2;
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            int sample = sample(data, i);
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        if (rms < 1) {
            return 0;
        }
        double db = Math.min(FULL_SCALE_DB, 20 * Math.log10(rms) * FULL_SCALE_DB / (20 * Math.log10(32768)));
        return Math.max(0, (db - offset) / 10);
    }

    /**
     * The largest absolute sample of the frame (0 to 32768).
     */
    public static double getPeak(byte[] data) {
        if (data == null) {
            return 0;
        }
        int peak = 0;
        for (int i = 0; i < data.length / 2; i++) {
            peak = Math.max(peak, Math.abs(sample(data, i)));
        }
        return peak;
    }

    private static int sample(byte[] data, int index) {
        return (short) ((data[2 * index] & 0xff) | (data[2 * index + 1] << 8));
    }
}
