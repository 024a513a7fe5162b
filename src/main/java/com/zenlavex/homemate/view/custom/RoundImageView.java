/*
 * Renders an ImageView inside a circle centred on the view, with a diameter equal to its shorter
 * side. setBackgroundColor doesn't set a view background: it stores the colour, and onDraw paints
 * it as a filled circle before clipping the image to the same circle.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle: its image and its background colour are clipped to the round
 * shape (a colour light shows its current colour in one).
 */
public class RoundImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    /**
     * Colour of the circle under the image; 0, fully transparent, draws no circle.
     */
    private int mBackgroundColor = 0;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 100 by 60 view the circle has radius 30 and centre 50,30, so the parts of the view
        // beyond it stay empty.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (mBackgroundColor != 0) {
            mPaint.setColor(mBackgroundColor);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
        // The clip path is rebuilt on each draw because the size may change; save and restore
        // limit the clip to the image drawing.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
