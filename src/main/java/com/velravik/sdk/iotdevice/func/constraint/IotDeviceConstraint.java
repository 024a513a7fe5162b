/*
 * Immutable bounds for a control command value: minimum, maximum and step size, stored as given
 * without checking that min is below max.
 */
package com.velravik.sdk.iotdevice.func.constraint;

/**
 * 设备对一条控制命令的取值约束：最小值、最大值与步长
 */
public class IotDeviceConstraint {
    private final double min;
    private final double max;
    private final double step;

    public IotDeviceConstraint(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getStep() {
        return step;
    }
}
