/*
 * Draws a pull indicator whose look depends only on a percent value: up to half, one centre dot
 * grows, and beyond that two side dots slide outward while the centre dot shrinks. Callers feed
 * progress through setPercent, which redraws only when the value changes, and onDraw reads the
 * spacing and the view size each time it draws.
 */
package com.zenlavex.homemate.view.custom.pullextend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.smarthome.mumbiplug.R;

public class ExpendPoint extends View {

    /**
     * Pull progress as given by the caller; no clamping is applied, and the header passes values
     * from 0 to 1.
     */
    float percent;

    Paint mPaint;
    /**
     * 中心圆最大半径
     */
    float maxRadius = 15;

    /**
     * 两个小圆中心的间距
     */
    float maxDist = 60;


    public ExpendPoint(Context context) {
        this(context, null);
    }

    public ExpendPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ExpendPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.device_name_en_color));

    }

    /**
     * 设置中心圆最大半径
     * @param maxRadius
     */
    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    /**
     * 两个小圆中心的间距
     * @param maxDist
     */
    public void setMaxDist(float maxDist) {
        this.maxDist = maxDist;
    }

    /**
     * 根据下拉偏移画 三个点
     * @param percent 百分比
     */
    public void setPercent(float percent) {
        // Skipping equal values avoids a redraw on every repeated call from a scroll handler.
        if (percent != this.percent) {
            this.percent = percent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is recomputed from the height on every draw, so a full dot always fits the
        // view vertically; a 30px-tall view gives 15.
        maxRadius = (float) getHeight() / 2;
        //中心圆点x坐标
        float x = (float) getWidth() / 2;
        //中心圆点y坐标
        float y = (float) getHeight() / 2;
        // Worked example at height 30: percent 0.25 gives a radius of 15 * 2 * 0.25 = 7.5, and 0.5
        // reaches the full 15.
        if (percent <= 0.5) {
            mPaint.setAlpha(255);
            //中心圆点 半径由0逐渐变化到最大
            float dotRadius = maxRadius * 2 * percent;
            canvas.drawCircle(x, y, dotRadius, mPaint);
        } else {
            //中心圆点半径由最大逐渐变为 最小
            float cPara = (percent - 0.5f) / 0.5f;//范围是0-1
            // At percent 0.75, cPara is 0.5, so the centre radius is 15 - 7.5 * 0.5 = 11.25 and
            // the side dots sit 0.5 * maxDist from the centre; at 1 the centre has shrunk to half
            // size and the side dots are a full maxDist away.
            float radiusTmp = maxRadius - maxRadius / 2 * cPara;
            //中心点
            canvas.drawCircle(x, y, radiusTmp, mPaint);
            //左侧点
            canvas.drawCircle(x - maxDist * cPara, y, maxRadius / 2, mPaint);
            //右侧点
            canvas.drawCircle(x + maxDist * cPara, y, maxRadius / 2, mPaint);

        }
    }
}
