/*
 * Draws one horizontal dashed line across the full width at half the view height, with 15 px
 * dashes, 5 px gaps and a 3 px stroke in a fixed color.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.smarthome.mumbiplug.R;

public class DashLineView extends View {

    private Path mPath;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.color_353851));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3F);
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight()/2;
        // The path is cleared first so each draw holds only the current line, sized to the current
        // width and height.
        mPath.reset();
        mPath.moveTo(0, height);
        mPath.lineTo(getWidth(), height);
        canvas.drawPath(mPath, mPaint);
    }
}
