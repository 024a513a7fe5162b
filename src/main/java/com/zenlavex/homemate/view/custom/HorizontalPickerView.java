/*
 * A view that draws number labels on a horizontal line, sizing each by its distance from the
 * horizontal centre. The font shrinks from 70dp at the centre to 30dp at 40dp away. onMeasure
 * caches the size and centre, and onDraw positions each label relative to that centre.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.util.PhoneUtil;

public class HorizontalPickerView extends View {

    private Paint mPaint;
    // 控件宽度
    private float mViewWidth;
    // 控件高度
    private float mViewHeight;
    //缩放渐变字号的距离
    private float scaleDistance;
    // 最大字号
    private float mMaxTextSize;
    // 最小字号
    private float mMinTextSize;
    private float centerX;
    private float centerTextWidth;
    private Context mContext;

    public HorizontalPickerView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mMaxTextSize = PhoneUtil.dip2px(context, 70);
        mMinTextSize = PhoneUtil.dip2px(context, 30);
        scaleDistance = PhoneUtil.dip2px(context, 40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        centerX = mViewWidth / 2;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCenterText(canvas, "22", 0);
        drawOtherText(canvas, "21", PhoneUtil.dip2px(mContext, 40));


    }

    /**
     * Parabolic falloff, clamped at zero. At distance 0 the size is 70dp; at 20dp the ratio is 1 −
     * 0.25 = 0.75, giving 30 + 40 × 0.75 = 60dp; at 40dp or more it is 30dp.
     */
    private float scaleTextSize(float distanceCenterX) {
        float ratio = (float) (1 - Math.pow(distanceCenterX / scaleDistance, 2));
        ratio = ratio < 0 ? 0 : ratio;
        return mMinTextSize + (mMaxTextSize - mMinTextSize) * ratio;
    }

    private void drawCenterText(Canvas canvas, String text, float distanceCenterX) {
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(scaleTextSize(distanceCenterX));
        float textWidth = mPaint.measureText(text);
        // A positive distance puts the text's x to the right of the centre and any other value to
        // the left, each offset by half the measured width. The baseline is the view's bottom
        // edge.
        float x = distanceCenterX > 0 ? (centerX + distanceCenterX + textWidth / 2) : (centerX - distanceCenterX - textWidth / 2);
        canvas.drawText(text, x, mViewHeight, mPaint);
    }

    private void drawOtherText(Canvas canvas, String text, float distanceCenterX) {
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(scaleTextSize(distanceCenterX));
        float textWidth = mPaint.measureText(text);
        float x = distanceCenterX > 0 ? (centerX + distanceCenterX + textWidth / 2) : (centerX - distanceCenterX - textWidth / 2);
        canvas.drawText(text, x, mViewHeight, mPaint);
    }
}
