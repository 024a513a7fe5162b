/*
 * Immutable holder pairing a device with its split-screen channel matrix; the two-dimensional
 * array is kept and returned as given, without copying.
 */
package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * 分屏设备与其画面布局：矩阵每行一屏，行内为合在这一屏的通道（从1开始）
 */
public class MultiChannelDevice {
    private final Device device;
    private final int[][] matrix;

    public MultiChannelDevice(Device device, int[][] matrix) {
        this.device = device;
        this.matrix = matrix;
    }

    public Device getDevice() {
        return device;
    }

    public int[][] getMatrix() {
        return matrix;
    }
}
