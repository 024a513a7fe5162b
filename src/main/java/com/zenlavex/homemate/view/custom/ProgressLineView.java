/*
 * Draws a horizontal progress bar: a full-width track in backgroundColor, then a gradient line
 * from the left edge whose length is progressValue percent of the width. Colours come from layout
 * attributes in init or from setColors. setProgressValue stores the value and requests a redraw,
 * and onMeasure makes a wrap_content height one tenth of the width.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.debug.log.AppLogger;

/**
 * 自定义进度条控件
 */

public class ProgressLineView extends View {
    /**
     * Gradient colours from left to right; LinearGradient needs at least two.
     */
    private int[] mColors = new int[]{Color.RED, 0xffff00ff};
    private Paint mPaint;
    private int backgroundColor = Color.GRAY;
    private int progressValue = 0;

    public ProgressLineView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = null;
        if (attrs != null) {
            arr = context.obtainStyledAttributes(attrs, R.styleable.ProgressLineView);
        } else {
            // With no attrs, the values come from the context's theme.
            arr = context.obtainStyledAttributes(R.styleable.ProgressLineView);
        }
        // getIndexCount counts only attributes that have a value, and getIndex gives each one's
        // position in the ProgressLineView styleable, which the cases 0 to 2 match.
        int N = arr.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = arr.getIndex(i);
            switch (attr) {
                case 0:
                    backgroundColor = arr.getColor(attr, Color.GRAY);
                    break;
                case 1:
                    mColors[1] = arr.getColor(attr, 0xffff00ff);
                    break;
                case 2:
                    mColors[0] = arr.getColor(attr, Color.RED);
                    break;
            }
        }
        arr.recycle();
        //Construct a brush object to paint
        mPaint = new Paint();
        progressValue = 0;
    }

    public void setProgressValue(int value) {
        // Values above 100 are capped; lower values are stored as given.
        if (value > 100) {
            value = 100;
        }
        progressValue = value;
        AppLogger.getViewLogger().d("ProgressLineView: progressValue=" + value);
        postInvalidate();
    }

    /**
     * 设置进度条渐变颜色数组
     *
     * @param colors
     */
    public void setColors(int[] colors) {
        // Stores the array itself; onDraw copies it on every draw, so a change shows at the next
        // redraw.
        this.mColors = colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = 0;
        int h = 0;
        int curWidth = MeasureSpec.getSize(widthMeasureSpec);
        int curheight = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            /**
             * mode is AT_MOST, when the width and height of the layout is indicated by wrap_content
             */
            case MeasureSpec.AT_MOST:
                // A wrap_content width reserves only the padding.
                w = getPaddingLeft() + getPaddingRight();
                break;
            //EXACTLY mode means you have to set precise values or directly defined as match_parent
            case MeasureSpec.EXACTLY:
                w = curWidth;
                break;
            //UNSPECIFIED mode leaves the width at 0
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Example: an exact width of 300 px with a wrap_content height gives a height of
                // 30 px.
                h = w / 10;
                break;
            //EXACTLY mode means you have to set precise values or directly defined as match_parent
            case MeasureSpec.EXACTLY:
                h = curheight;
                break;
            //UNSPECIFIED mode leaves the height at 0
        }
        AppLogger.getViewLogger().d("ProgressLineView: w=" + w + " h=" + h);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(h / 2f);
        mPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of a line by half its stroke width.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);


        float percent = progressValue / 100f;
        percent = percent > 1 ? 1 : percent;

        int len = mColors.length;
        int[] colors = new int[len];
        System.arraycopy(mColors, 0, colors, 0, len);

        // Clears the gradient left over from the previous draw, so the track shows in
        // backgroundColor.
        mPaint.setShader(null);
        mPaint.setColor(backgroundColor);
        // The track is half the bar height thick; with w = 300 and h = 30 it is 15 px thick across
        // the full width.
        canvas.drawLine(0, h / 2, w, h / 2, mPaint);

        // The gradient spans the full width, so at 40% only its first 40% of colours show, drawn
        // 30 px thick up to x = 120.
        LinearGradient shader = new LinearGradient(0, 0, w, 0,
                colors, null, Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        mPaint.setStrokeWidth(h);
        canvas.drawLine(0, h / 2, w * percent, h / 2, mPaint);
    }
}
