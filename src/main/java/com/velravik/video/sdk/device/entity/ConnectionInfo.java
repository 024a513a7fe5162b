/*
 * A mutable, serializable snapshot of one connection's state and counters, with plain getters and
 * setters. No setter validates or derives anything, and a new instance starts disconnected with
 * every number at 0.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 连接信息
 */
public class ConnectionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean connected;
    private long avgFlowSize;
    private long startTime;
    private long totalSize;
    private int ttl;
    private int type;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public long getAvgFlowSize() {
        return avgFlowSize;
    }

    public void setAvgFlowSize(long avgFlowSize) {
        this.avgFlowSize = avgFlowSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The video quality (1 to 100) a stream of this connection starts with. */
    public int getDefaultVideoQuality() {
        // Always 50, whatever type, state or counters have been set, so every stream starts at the
        // midpoint of the stated range.
        return 50;
    }
}
