/*
 * Clips the image to a rounded rectangle with 12 dp corners, rebuilt in each onDraw from the
 * view's current size. setShowTopRadius switches the top two corners between rounded and square
 * and asks for a redraw.
 */
package com.zenlavex.homemate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners: all four, or only the bottom two after
 * setShowTopRadius(false).
 */
public class CustomRoundAngleImageView extends ImageView {
    private final float radius;
    private boolean showTopRadius = true;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp in pixels through the display density, for example 36 px at density 3.
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setShowTopRadius(boolean showTopRadius) {
        this.showTopRadius = showTopRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = showTopRadius ? radius : 0;
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left, so the first four belong to the top corners.
        path.addRoundRect(rect, new float[]{top, top, top, top, radius, radius, radius, radius}, Path.Direction.CW);
        // Clipping before super.onDraw rounds the image itself, and save and restore keep the clip
        // off anything drawn afterwards.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
