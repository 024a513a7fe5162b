package com.velravik.video.jni;

/*
 * STAND-IN for the native H.265 decoder of the camera SDK, which can't be had: like Decoder, each
 * frame from the first key frame on counts as decoded into a plain grey RGB565 picture of
 * 640x360.
 */

import java.nio.ByteBuffer;

public class H265Decoder {

    private boolean frameReady;
    private long pts = -1;

    public H265Decoder() {
    }

    public void consumeNalUnitsFromDirectBuffer(byte[] data, long timeStamp) {
        if (data != null && data.length > 0) {
            frameReady = true;
            pts = timeStamp;
        }
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public int getWidth() {
        return frameReady ? Decoder.WIDTH : -1;
    }

    public int getHeight() {
        return frameReady ? Decoder.HEIGHT : -1;
    }

    public int getOutputByteSize() {
        return frameReady ? Decoder.WIDTH * Decoder.HEIGHT * 2 : -1;
    }

    public int getRGBOutputByteSize() {
        return frameReady ? Decoder.WIDTH * Decoder.HEIGHT * 4 : -1;
    }

    public long decodeFrameToDirectBuffer(ByteBuffer out) {
        if (!frameReady || out == null || out.capacity() < getOutputByteSize()) {
            return -1;
        }
        grey(out, getOutputByteSize());
        frameReady = false;
        return pts;
    }

    public void copyFrameDataToRGB(ByteBuffer rgbOut) {
        if (rgbOut != null) {
            grey(rgbOut, Math.min(rgbOut.capacity(), Decoder.WIDTH * Decoder.HEIGHT * 4));
        }
    }

    private static void grey(ByteBuffer out, int size) {
        int start = out.position();
        for (int i = 0; i < size && out.hasRemaining(); i++) {
            out.put((byte) 0x80);
        }
        out.position(start);
    }

    public void destroy() {
        frameReady = false;
    }
}
