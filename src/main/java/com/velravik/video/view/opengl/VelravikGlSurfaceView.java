package com.velravik.video.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.velravik.video.sdk.platform.constant.DeviceType;

/**
 * The OpenGL view that shows the decoded video of the player: an OpenGL ES 2 surface drawn by a
 * VelravikRenderer whenever a new picture arrives.
 */
public class VelravikGlSurfaceView extends GLSurfaceView {

    private final VelravikRenderer renderer;
    private DeviceType deviceType;

    public VelravikGlSurfaceView(Context context) {
        this(context, null);
    }

    public VelravikGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        renderer = new VelravikRenderer(this);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public VelravikRenderer getRenderer() {
        return renderer;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
