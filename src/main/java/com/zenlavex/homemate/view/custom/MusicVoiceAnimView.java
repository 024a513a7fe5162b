/*
 * Draws a circular audio visualiser: a music icon centred at (w/2, w/2) with 60 short radial bars
 * and dots around it, each bar's length taken from mData. onLayout derives sizes from the view's
 * bounds. onFftDataCapture turns one input value into a bump on one bar while the others decay,
 * then posts a redraw so onDraw paints the new lengths. The paint colour comes from the app's
 * topic colour at construction.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.util.AppSettingUtil;
import com.smarthome.mumbiplug.R;

import java.util.Random;

public class MusicVoiceAnimView extends View {
    protected Paint mPaint = null;

    // display
    private final static int DN_W = 480;
    private final static int DN_H = 480;
    private final static int DN_SW = 4;
    private final static int DN_SL = 14;
    /**
     * 60 bars at 6 degrees each make one full turn in onDraw.
     */
    protected static final int CYLINDER_NUM = 60;
    protected static final int MAX_LEVEL = 20;
    private int hgap = 0;
    private int vgap = 0;
    private int lastFFt = 0;
    float xr;
    float yr;
    float w;
    float h;
    float radius;
    private float strokeWidth = 0f;
    private float strokeLength = 0f;

    // data
    protected int[] mData = new int[CYLINDER_NUM];

    // handle data process
    boolean mDataEn = true;


    public MusicVoiceAnimView(Context context) {
        super(context);
        init();
    }

    public MusicVoiceAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicVoiceAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取颜色 构建颜色色板
     */
    private void init() {
        String topicColor =  AppSettingUtil.getTopicColor();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException if the topic colour string cannot be
        // parsed.
        mPaint.setColor(Color.parseColor(topicColor));
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //给对应的变量赋值
        w = right - left;
        h = bottom - top;
        // Scale factors against a 480 x 480 design; for example, a 960 x 960 view gives xr = yr =
        // 2, an 8 px stroke and a radius of 320.
        xr = w / DN_W;
        yr = h / DN_H;
        radius = w / 3 ;
        strokeWidth = yr * DN_SW;
        strokeLength = xr * DN_SL;
        hgap = (int) ((w - strokeLength * CYLINDER_NUM) / (CYLINDER_NUM + 1));//CYLINDER_NUM = 60
        vgap = (int) (h / (MAX_LEVEL + 2));
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 画条状
     * 高度(height)就是根据数据data[i](强度值)来决定的
     * 给到data[i]值,画出不同长短的竖线
     * @param canvas 画布
     */
    protected void drawCylinder(Canvas canvas, int height) {
        // Uses w for both axes. With w = 480 the bar runs from y = 160 up to y = 144 - height, and
        // the dot sits at 120 minus a random 0 to 79.
        float endY = w / 2 - w / 5 - height;
        canvas.drawLine(w / 2, w/2 - w/6, w/2, endY , mPaint);
        canvas.drawCircle(w / 2, w / 2 - w / 4 - getRandom60(), strokeWidth/2, mPaint);//getRandom60()就是随机数字
    }


    @Override
    public void onDraw(Canvas canvas) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_music_big);
        // Centres the icon on the same point that onDraw rotates about.
        canvas.drawBitmap(bitmapDrawable.getBitmap(),(w - bitmapDrawable.getMinimumWidth())/2,(w - bitmapDrawable.getIntrinsicHeight())/2,mPaint);
        canvas.save();
        // Each pass draws one vertical bar above the centre, then rotates the canvas 6 degrees
        // about the centre so the next bar lands beside it.
        for (int i = 0; i < CYLINDER_NUM; i++) {
            drawCylinder(canvas, mData[i]);
            canvas.rotate(6f, w / 2, w / 2);
        }

    }

    /**
     * 根据传来的数据     更新data中的值
     *
     * @param v
     */
    public void onFftDataCapture(int v, int samplerate) {
        int temp = 0;
        // A sample rate of 60 or less clears every bar.
        if (samplerate <= 60) {
            for (int i = 0; i < 60; i++) {
                mData[i] = 0;
            }
        } else {
            // Example: v = 3 gives 21; if lastFFt was 0 the gap is more than 7, so lastFFt becomes
            // 21 and 1 to 6 is added, say to 24. A result within 7 of lastFFt reuses lastFFt, so
            // small changes do not move the bump.
            temp = v * 7;
            if (Math.abs(lastFFt - temp) > 7) {
                lastFFt = temp;
                temp = temp + getRandom();
            } else {
                temp = lastFFt;
            }
            // Caps the index at the last bar; a negative v matches no bar, so every bar only
            // decays.
            if (temp > 59) {
                temp = 59;
            }
            // round
            for (int i = 0; i < 60; i++) {
                if (temp == i) {
                    // A bar already at 120 shrinks instead of growing, so input that stays on one
                    // bar makes it pulse.
                    if (mData[temp] == 120) {
                        mData[i] = mData[i] - 40 < 0 ? 0 : mData[i] - 40;
                    } else {
                        mData[temp] += 40;
                        if (mData[temp] > 120) {
                            mData[temp] = 120;
                        }
                    }
                } else {
                    mData[i] = mData[i] - 40 < 0 ? 0 : mData[i] - 40;
                }
            }
        }
        // Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();//执行重回onDraw()
    }


    private int getRandom() {
        Random random = new Random();
        // Returns a value from 1 to 6.
        return random.nextInt(6) + 1;
    }

    /**
     *
     * @return 产生0到w/6之间的随机数, 使线长短不一
     */
    private int getRandom60() {
        Random random = new Random();
        // nextInt needs a positive bound, so this requires a width of at least 6.
        return random.nextInt((int) (w / 6));

    }

    /**
     * 激活数据处理
     *
     * @param enable
     */
    public void enableDataProcess(boolean enable) {
        mDataEn = enable;
    }

}
