package com.velravik.video.sdk.device.entity;

import com.velravik.video.jni.DanaDevSession;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One boundary (virtual fence) of a channel, kept as the raw bytes that the device stores.
 */
public class BoundaryInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private byte[] data;

    public BoundaryInfo(byte[] data) {
        this.data = data == null ? new byte[0] : Arrays.copyOf(data, data.length);
    }

    public BoundaryInfo(DanaDevSession.BcInfo bcInfo) {
        this(bcInfo.data);
        this.id = bcInfo.id;
    }

    public int getId() {
        return id;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(data, data.length);
    }
}
