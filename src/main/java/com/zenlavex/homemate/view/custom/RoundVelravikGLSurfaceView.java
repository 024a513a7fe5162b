/*
 * A VelravikGlSurfaceView whose draw output is clipped to a rounded rectangle, with the corner
 * radius in pixels read from its styled attributes. The path is rebuilt from the current width and
 * height on every draw, so the clip tracks resizes. Built with only a Context, the radius stays 0
 * and the corners stay square.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 圆角画面
 */

public class RoundVelravikGLSurfaceView extends VelravikGlSurfaceView {
    private float radius;

    public RoundVelravikGLSurfaceView(Context context) {

        super(context);

    }

    public RoundVelravikGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundVelravikGLSurfaceView);
        // getDimensionPixelSize rounds to whole pixels, and a missing attribute gives 0, meaning
        // square corners.
        radius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }


    @Override
    public void draw(Canvas canvas) {

        final Path path = new Path();
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        MyLogger.wlog().i("圆角半径：" + radius);
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        // Intersects with any clip the parent set, keeping only the rounded rect inside it.
        canvas.clipPath(path);
        super.draw(canvas);
    }

}
