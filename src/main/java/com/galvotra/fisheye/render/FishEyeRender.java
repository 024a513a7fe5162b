package com.galvotra.fisheye.render;

/**
 * The settings of the fisheye view: the lens of the camera, where the camera is mounted (which
 * sets how the circle is unrolled) and where the lens calibration text comes from.
 */
public class FishEyeRender {

    /** The lens of the camera. */
    public enum CameraType {
        NORMAL,
        FISHEYE_180,
        FISHEYE_360
    }

    /** Where the camera is mounted. */
    public enum DisplayScene {
        CEILING,
        WALL,
        DESKTOP
    }

    /** Where the calibration text was read. */
    public enum DataSourceType {
        DEVICE,
        SERVER,
        LOCAL
    }
}
