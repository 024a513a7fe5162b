package com.velravik.video.jni;

/*
 * STAND-IN for the native H.264 decoder of the camera SDK, which can't be had. It decodes nothing:
 * from the first key frame on, every frame counts as decoded into a plain grey picture of the
 * stand-in camera's size (640x360), in the chosen output format (0: RGB565, 2: ARGB8888). Local
 * recording writes the audio it is given through a DanaRecordWriter.
 */

import android.content.Context;

import java.nio.ByteBuffer;

public class Decoder {

    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    private static final byte GREY = (byte) 0x80;

    private final int type;
    private int format;
    private boolean gotKeyFrame;
    private boolean frameReady;
    private long pts = -1;
    private DanaRecordWriter recordWriter;

    public Decoder(Context context, int type) {
        this.type = type;
    }

    /**
     * The SDK's licence check of the app key (it allows hardware decoding): the stand-in holds no
     * licence, so it refuses every key and the player decodes in software.
     */
    public static boolean nativeCheckAuth(Context context, String appKey) {
        return false;
    }

    public int getType() {
        return type;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public void changeResolution() {
        frameReady = false;
    }

    public ByteBuffer allocDecodeBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    public void freeDecodeBuffer(ByteBuffer buffer) {
    }

    public void consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timeStamp, boolean isKeyFrame) {
        if (isKeyFrame) {
            gotKeyFrame = true;
        }
        if (gotKeyFrame && length > 0) {
            frameReady = true;
            pts = timeStamp;
        }
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public int getWidth() {
        return frameReady ? WIDTH : -1;
    }

    public int getHeight() {
        return frameReady ? HEIGHT : -1;
    }

    /** Bytes of one picture in the current format. */
    public int getOutputByteSize() {
        return frameReady ? WIDTH * HEIGHT * (format == 2 ? 4 : 2) : -1;
    }

    public int getRGBOutputByteSize() {
        return frameReady ? WIDTH * HEIGHT * 4 : -1;
    }

    /** Writes the picture; returns its time stamp, or -1 when no frame is ready or it does not fit. */
    public long decodeFrameToDirectBuffer(ByteBuffer out) {
        if (!frameReady || out == null || out.capacity() < getOutputByteSize()) {
            return -1;
        }
        fill(out, getOutputByteSize());
        frameReady = false;
        return pts;
    }

    public long decodeFrameToDirectBuffer(ByteBuffer out, int offset, ByteBuffer rgbOut, int rgbOffset) {
        long ret = -1;
        if (frameReady && out != null && out.capacity() - offset >= getOutputByteSize()) {
            out.position(offset);
            fill(out, getOutputByteSize());
            ret = pts;
        }
        if (ret != -1 && rgbOut != null && rgbOut.capacity() - rgbOffset >= WIDTH * HEIGHT * 4) {
            rgbOut.position(rgbOffset);
            fill(rgbOut, WIDTH * HEIGHT * 4);
        }
        frameReady = false;
        return ret;
    }

    public void copyFrameDataToRGB(ByteBuffer rgbOut) {
        if (rgbOut != null) {
            fill(rgbOut, Math.min(rgbOut.capacity(), WIDTH * HEIGHT * 4));
        }
    }

    private static void fill(ByteBuffer out, int size) {
        int start = out.position();
        for (int i = 0; i < size && out.hasRemaining(); i++) {
            out.put(GREY);
        }
        out.position(start);
    }

    /** Starts recording the stream to a file; 0 on success. */
    public int startRecord(String filePath, int frameRate) {
        recordWriter = new DanaRecordWriter();
        return recordWriter.init(filePath) ? 0 : -1;
    }

    public void writeAudioData(byte[] audioData) {
        DanaRecordWriter w = recordWriter;
        if (w != null && audioData != null) {
            w.writeAudioData(System.currentTimeMillis(), audioData, audioData.length, true);
        }
    }

    public void stopRecord() {
        DanaRecordWriter w = recordWriter;
        recordWriter = null;
        if (w != null) {
            w.destroy();
        }
    }

    public void destroy() {
        stopRecord();
        frameReady = false;
        gotKeyFrame = false;
    }
}
