/*
 * Holds the fixed string that marks the start of a camera device ID.
 */
package com.zenlavex.homemate.camera;

public class CameraConstant {
    public static final String P2P_DID = "VIEW";       //DID开头标记
}
