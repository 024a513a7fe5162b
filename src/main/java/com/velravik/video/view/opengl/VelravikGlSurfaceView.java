package com.velravik.video.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.velravik.video.sdk.platform.constant.DeviceType;

/**
 * The OpenGL view that shows the decoded video of the player: an OpenGL ES 2 surface drawn by a
 * VelravikRenderer whenever a new picture arrives (after init()).
 */
public class VelravikGlSurfaceView extends GLSurfaceView {

    private final VelravikRenderer renderer;
    private DeviceType deviceType;
    private boolean initialized;

    public VelravikGlSurfaceView(Context context) {
        this(context, null);
    }

    public VelravikGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new VelravikRenderer(this);
    }

    /**
     * Sets up OpenGL ES 2 and the renderer; the screens call it once after finding the view.
     * Later calls do nothing.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    boolean isInitialized() {
        return initialized;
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
