/*
 * A SurfaceView whose draw output is clipped to a rounded rectangle, with the corner radius in
 * pixels read from its styled attributes. draw builds a fresh path from the current size on every
 * call, so the clip follows resizes. The single-argument constructor leaves the radius at 0, which
 * gives square corners.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 圆角画面
 */

public class RoundRectangleSurfaceView extends SurfaceView {
    private float radius;

    public RoundRectangleSurfaceView(Context context) {

        super(context);

    }

    public RoundRectangleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectangleSurfaceView);
        radius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }


    @Override
    public void draw(Canvas canvas) {

        final Path path = new Path();
        // Uses local coordinates of the view's own size, so only the corners fall outside the
        // clip.
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        MyLogger.wlog().i("圆角半径：" + radius);
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        // Intersects with any clip the parent set, keeping only the rounded rect inside it.
        canvas.clipPath(path);
        super.draw(canvas);
    }
}
