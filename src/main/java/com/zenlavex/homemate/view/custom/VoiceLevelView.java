/*
 * Draws a symmetric row of thin vertical bars around the view's horizontal centre and animates a
 * highlight that spreads outward from the centre. startAnimation and stopAnimation drive a Handler
 * on the thread that created the view. While isStop is false, each tick widens needDrawGreenCount
 * by two, invalidates and reposts itself, and drawLevel reads that count on the next draw to pick
 * each bar's colour. Hiding the view sets isStop, so the chain ends at the next tick, and
 * detaching removes the queued tick.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * 语音电平层级显示
 */
public class VoiceLevelView extends View {

    /**
     * Nominal bar count used for spacing; drawLevel pairs bars around the centre, so with 31 it
     * draws the centre bar plus 14 on each side.
     */
    private int levelCount = 31;

    /**
     * Stroke width in pixels, replaced in init by 0.8 dp converted through PhoneUtil.
     */
    private float levelWidth = 1f;

    private int levelColor, greenColor;

    private Paint paint;

    private int width, height;
    /**
     * 距离view的左、上、右、下的padding
     */
    private float[] padding = {0f, 0f, 0f, 0f};

    /**
     * Vertical insets, picked by bar index modulo 4 and trimmed from both the top and bottom of a
     * bar, so bar heights repeat a long, medium, short, medium pattern.
     */
    private float[] array = {0, 6, 12, 6};

    /**
     * Highlight width in bars, always odd from 1 to 31; (n - 1) / 2 rings from the centre are
     * coloured, e.g. 5 colours the centre bar plus one bar on each side.
     */
    private int needDrawGreenCount = 1;
    private static final int DRAW_WHAT = 1;

    /**
     * Checked by the handler before each tick; while true no tick is reposted.
     */
    private boolean isStop;

    public VoiceLevelView(Context context) {
        super(context);
        init(context);
    }

    public VoiceLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        levelColor = getResources().getColor(R.color.gray_white_simple);
        greenColor = getResources().getColor(R.color.yellow_line_color);
        levelWidth = PhoneUtil.dip2px(context, 0.8F);//绘制的线条宽度

        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(levelWidth);//线条宽度
        paint.setColor(levelColor);//画笔颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //宽，高
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }

        // Padding is re-read on every draw, so setPadding changes show on the next frame.
        padding[0] = getPaddingLeft();
        padding[1] = getPaddingTop();
        padding[2] = getPaddingRight();
        padding[3] = getPaddingBottom();
        drawLevel(canvas);
    }

    /**
     * Queued ticks are cleared before posting, so repeated calls do not start parallel update
     * chains.
     */
    public void startAnimation() {
        isStop = false;
        if (handler != null) {
            handler.removeMessages(DRAW_WHAT);
            handler.sendEmptyMessage(DRAW_WHAT);
        }
    }

    /**
     * Setting isStop as well as removing the queued tick makes any tick that still arrives do
     * nothing.
     */
    public void stopAnimation() {
        isStop = true;
        if (handler != null) {
            handler.removeMessages(DRAW_WHAT);
        }
    }


    private void drawLevel(Canvas canvas) {
        //缩减左右的padding,总留出来的空间
        float levelArea = width - padding[0] - padding[2];
        //计算每条线之间的空间宽 , 设计是31条线，所以总间距 = levelCount - 1
        float distance = (levelArea - levelWidth * levelCount) / (levelCount - 1);
        // Number of loop passes, 15 for 31 bars; each pass places one bar on each side at the same
        // offset.
        int count = (levelCount - 1) / 2;

        //左右两边对称，每次循环从中间向两边各画一条
        for (int i = 0; i < count; i++) {
            //中间往右
            float rightStartX = width / 2 + i * distance;
            // Top end is the top padding plus the cyclic inset; the bottom end mirrors it from the
            // bottom padding.
            float rightStartY = padding[1] + array[i % 4];

            float rightStopX = rightStartX;
            float rightStopY = height - padding[3] - array[i % 4];

            // Bars step outward from width / 2 (integer division) by distance; with a 310 px
            // width, no padding and a 1 px stroke, distance = (310 - 31) / 30 = 9.3, so pass 3
            // sits at 155 ± 27.9.
            float leftStartX = width / 2 - i * distance;
            float leftStartY = padding[1] + array[i % 4];

            float leftStopX = leftStartX;
            float leftStopY = height - padding[3] - array[i % 4];

            // Pass i is highlighted when i < (n - 1) / 2; with n = 1 nothing is highlighted.
            if (i < (needDrawGreenCount - 1) / 2) {
                paint.setColor(greenColor);
            } else {
                paint.setColor(levelColor);
            }
            //中间的线只画一次
            if (i != 0) {
                canvas.drawLine(rightStartX, rightStartY, rightStopX, rightStopY, paint);
            }
            canvas.drawLine(leftStartX, leftStartY, leftStopX, leftStopY, paint);
        }
    }

    /**
     * The tick loop: each message advances the highlight, redraws and schedules the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DRAW_WHAT) {
                if (!isStop) {
                    // Cycle example: 29 → 31 → 33, which exceeds 31 and wraps to 1.
                    needDrawGreenCount = needDrawGreenCount + 2;
                    if (needDrawGreenCount > levelCount) {
                        needDrawGreenCount = 1;
                    }
                    invalidate();
                    // Delay grows with the highlight: n = 3 waits 40 ms, n = 9 waits 160 ms, n ≥
                    // 11 is capped at 180 ms, and after wrapping to 1 the next tick is immediate.
                    int delay = (needDrawGreenCount - 1) * 20;
                    if (delay > 180) {
                        delay = 180;
                    }
                    handler.sendEmptyMessageDelayed(DRAW_WHAT, delay);
                }
            }
        }
    };

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only isStop is set; the queued tick still arrives but does nothing, and startAnimation
        // must be called again to resume.
        if (visibility == GONE || visibility == INVISIBLE) {
            isStop = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //退出的时候需要移除消息
        if (handler != null) {
            // Drops the queued tick so the handler does not keep the view busy after it leaves the
            // window.
            handler.removeMessages(DRAW_WHAT);
        }
    }
}
