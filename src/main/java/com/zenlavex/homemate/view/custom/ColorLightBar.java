/*
 * A vertical light bar that paints its rounded track with a five-stop warm-to-cool gradient and
 * draws a round cursor whose fill colour is taken from the same stops at the current progress.
 * drawCanvas first clears the canvas, then paints the track, then draws the cursor. drawSun saves
 * the cursor centre in cursorX and cursorY. isNeedHandleSection later reads that centre, so it
 * accepts touches near the cursor as well as those the base class accepts.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenlavex.homemate.util.ColorGradient;

/**
 * 彩光灯调节控件，继承调光灯
 */

public class ColorLightBar extends DimerLightBar {

    private int colors[] = new int[]{Color.parseColor("#FFC898"), Color.parseColor("#FAF6F3"), Color.parseColor("#FBFBFB"), Color.parseColor("#ECF2F7"), Color.parseColor("#BFE4FF")};
    /**
     * There must be one stop per colour, five here, rising from 0 to 1. The track shader and
     * colorPickGradient both use these stops.
     */
    private float positions[] = new float[]{0f, 0.45f, 0.5f, 0.6f, 1f};//颜色比例
    private int shadeColor = Color.parseColor("#30452F0E");
    private float layerRadius;//阴影大小
    private float outCircleRadius;//外圈半径
    private float innerCircleRadius;//内圈半径
    private float cursorX;//光标X坐标
    private float cursorY;//光标Y坐标
    private float circleDistance;//触摸点到光标的最大响应距离
    private ColorGradient colorPickGradient;

    public ColorLightBar(Context context) {
        super(context);
        initGradient();
    }

    public ColorLightBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initGradient();
    }

    public ColorLightBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGradient();
    }

    private void initGradient() {
        // A software layer lets the shadow layer around the cursor ring render, since hardware
        // drawing ignores shadow layers on shapes on many Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        colorPickGradient = new ColorGradient(colors, positions);
        // The cursor size comes from a quarter of the bar width. For example, a bar width of 200
        // gives outer radius 40, inner radius 26 and touch distance 68. If the width is not yet
        // positive, 42 is used instead.
        float max = Math.round(mBarWidth / 4f) - 10;
        if (max <= 0) {
            max = 42;
        }
        layerRadius = 14;
        innerCircleRadius = max - layerRadius;
        outCircleRadius = max;
        circleDistance = max + layerRadius * 2;
    }

    private void initDst(RectF rectF, Canvas canvas) {
        RectF dst = new RectF(rectF.left, rectF.top, rectF.width(), rectF.bottom);
        //清空画布
        mPaint.setColor(Color.TRANSPARENT);
        // CLEAR wipes the whole canvas, so the track and cursor are redrawn from empty every time.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(mPaint);

        // SRC makes the track replace the pixels under it rather than blend with them. This mode
        // is still set when drawSun draws the cursor.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mPaint.setColor(bgColor);
        //渲染渐变圆角矩形区域
        Shader linearGradient = new LinearGradient(dst.centerX(), dst.bottom, dst.centerX(), dst.top, colors, positions, Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);
        mPaint.setAlpha(alpha);
        canvas.drawRoundRect(dst, radiusRect, radiusRect, mPaint);
        // The shader is removed so the cursor circles are drawn in plain colours.
        mPaint.setShader(null);
    }

    @Override
    protected void drawSun(Canvas canvas) {
        mPaint.setAlpha(0xff);
        mPaint.setStyle(Paint.Style.STROKE);
        //光标坐标
        cursorX = rectF.centerX();
        float percent = getPercent(progress);
        //纵坐标要取反才能符合正方向
        cursorY = (1 - percent) * mBarHeight + rectF.top;
        //画外圈圆
        mPaint.setShadowLayer(layerRadius, 0, 0, shadeColor);
        // The 28-pixel stroke is centred on the outer radius, so the white ring extends 14 pixels
        // to each side of it.
        mPaint.setStrokeWidth(28);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cursorX, cursorY, outCircleRadius, mPaint);

        //画内圈实心圆
        mPaint.setShadowLayer(0, 0, 0, 0);//去掉阴影
        mPaint.setStyle(Paint.Style.FILL);

        // The same colour stops are sampled at the progress fraction, so the cursor fill follows
        // the track's colour range.
        int circleColor = colorPickGradient.getColor(percent);
        mPaint.setColor(circleColor);
        // setColor resets the paint's alpha to the colour's own, so the bar alpha is applied
        // afterwards.
        mPaint.setAlpha(alpha);
        canvas.drawCircle(cursorX, cursorY, innerCircleRadius, mPaint);
    }

    @Override
    protected void drawCanvas(Canvas canvas) {
        initDst(rectF, canvas);
        drawSun(canvas);
    }

    @Override
    protected boolean isNeedHandleSection(MotionEvent event) {
        boolean needHandleSection = super.isNeedHandleSection(event);
        if (needHandleSection) {
            return true;
        }
        // This is the straight-line distance from the touch to the cursor centre saved by the last
        // drawSun call.
        float sqrt = (float) Math.sqrt(Math.pow(cursorX - event.getX(), 2) + Math.pow(cursorY - event.getY(), 2));
        if (sqrt <= circleDistance) {
            return true;
        }
        return false;
    }
}
