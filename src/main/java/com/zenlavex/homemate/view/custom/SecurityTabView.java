/*
 * Draws a round security-mode button as an image view: a circle behind its icon, two rotating arcs
 * for the home and out buttons while they are selected or arming, and a 60-second countdown ring
 * for the out button. setTag picks which of the home, out and disarm buttons the view is.
 * setStatus maps a numeric mode to the icon tint, the current status and the animation flags, then
 * restarts a Handler loop that invalidates every 50 ms. onDraw reads those shared fields, advances
 * the animation angle and paints the layers under the icon. setTag must be called before setStatus
 * or the first draw, since both call equals on the tag. The countdown ends inside onDraw, which
 * clears the reading flag and calls the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ColorUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;

/**
 * @title 安防图标Icon自定义view
 * @description 用于显示布防、撤防、在家、离家等图标的气泡按钮
 */
public class SecurityTabView extends AppCompatImageView {
    /**
     * The only message code; each message on the handler is one tick of the redraw loop.
     */
    private static final int DRAW_WHAT = 1;

    /**
     * 正常状态
     */
    public static final int NORMAL = 0;
    /**
     * 选中状态
     */
    public static final int SELECTED = 1;
    /**
     * 正在布防状态
     */
    public static final int ARMING = 2;
    /**
     * 在家
     */
    public static final String HOME = "home";
    /**
     * 离家
     */
    public static final String OUT = "out";
    /**
     * 撤防
     */
    public static final String DISARM = "disarm";

    /**
     * 记录开始读写倒计时的时间
     */
    private long startReadTime = 0;
    /**
     * 是否在读写状态，默认是不处于读写状态
     */
    private boolean isReading = false;


    /**
     * 动画缓冲进度
     */
    private float angle = 0;
    /**
     * Degrees added to angle on every animation frame; at one frame per 50 ms tick this is about
     * 60 degrees a second, a full turn in about 6 seconds.
     */
    private float angleindex = 3;
    /**
     * Compared against HOME, OUT and DISARM to pick the button type; it stays null until setTag is
     * called.
     */
    private String Tag;
    /**
     * Circle centre, recomputed from the cached size and padding on every draw.
     */
    private float cenetr_x, center_y;
    private int mCurrentStatus;//当前的状态
    /**
     * radius is half the smaller padded side; width and height hold the view size from the first
     * draw where both are nonzero.
     */
    private float radius, width, height;
    private Handler handler;
    /**
     * True when the rotating animation should not run; the redraw loop keeps ticking only while
     * this is false or a countdown is shown.
     */
    private boolean isAnimaStop;
    private Paint paint;
    private ICountDownFinshListener downFinshListener;//倒计时结束回调

    private float lineWidth;//线条的宽度
    private int selectedColor;//选择的颜色

    private int circle_width;//进度条的宽度
    private int progress_bar_radius;//进度条上的小球的半径
    /**
     * Colors for the countdown arc and thumb; all three start from the app topic color.
     */
    private int startGradentColor, endGradentColor, progressLineColor;
    private int thumbCircleColor;//小球的颜色

    public SecurityTabView(Context context) {
        super(context);
        init();
    }

    public SecurityTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecurityTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Reads colors and sizes once at construction and creates the Handler that drives redraws;
     * with no Looper argument the Handler runs on the Looper of the thread that constructs the
     * view.
     */
    private void init() {
        selectedColor = getResources().getColor(R.color.white_alpha70);
        lineWidth = DisplayUtils.dipToPx(getContext(), 0.5f);
        circle_width = DisplayUtils.dipToPx(getContext(), 2);
        progress_bar_radius = DisplayUtils.sp2px(getContext(), 1.5f * 2);
        // Color.parseColor throws IllegalArgumentException if the topic color string is not a
        // color it can parse.
        progressLineColor = Color.parseColor(AppSettingUtil.getTopicColor());
        startGradentColor = progressLineColor;
        thumbCircleColor = progressLineColor;
        // The thumb gradient's outer color is made from the topic color by
        // ColorUtil.getColorByAlaph with the value 160.
        endGradentColor = ColorUtil.getColorByAlaph(160, startGradentColor);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DRAW_WHAT) {
                    // The loop reschedules itself every 50 ms, about 20 frames a second, while the
                    // animation runs or the countdown is shown, and stops once neither is true or
                    // the view is detached.
                    if (!isAnimaStop || isReading) {//动画没有结束了或者处于读写状态
                        postInvalidate(); // 重新执行 onDraw 函数
                        handler.sendEmptyMessageDelayed(DRAW_WHAT, 50);
                    }
                }
            }
        };
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 设置气泡当前的状态
     */
    public void setStatus(int status, long startReadTime) {
        // Every call starts from a stopped, non-reading state. Status codes per tag: HOME 1
        // selected, 3 arming; OUT 2 selected, 4 arming, 5 countdown from startReadTime; DISARM 0
        // selected. Any other value draws the normal white icon, and only the home and out
        // selected or arming branches restart the animation.
        this.isReading = false;
        this.isAnimaStop = true;
        // Throws NullPointerException if setTag has not been called yet.
        if (Tag.equals(HOME)) {
            if (status == 1) {//在家状态选中
                isAnimaStop = false;
                mCurrentStatus = SELECTED;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.gray_stroke_line,
                        R.drawable.security_icon_home));
            } else if (status == 3) {//布防
                isAnimaStop = false;
                mCurrentStatus = ARMING;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.arm_red,
                        R.drawable.security_icon_home));
            } else {//正常
                mCurrentStatus = NORMAL;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.white,
                        R.drawable.security_icon_home));
            }

        } else if (Tag.equals(OUT)) {//离家
            if (status == 2) {//离家选中
                isAnimaStop = false;
                mCurrentStatus = SELECTED;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.gray_stroke_line,
                        R.drawable.security_icon_outhome));
            } else if (status == 4) {//正在布防
                isAnimaStop = false;
                mCurrentStatus = ARMING;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.arm_red,
                        R.drawable.security_icon_outhome));
            } else if (status == 5) {//读写状态
                isAnimaStop = false;
                this.isReading = true;
                // startReadTime is read as a System.currentTimeMillis value, since drawProgressBar
                // subtracts it from that clock; no other status uses it.
                this.startReadTime = startReadTime;
                mCurrentStatus = SELECTED;

                MyLogger.wulog().e("true sssss");
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.gray_stroke_line,
                        R.drawable.security_icon_outhome));
            } else {//正常
                mCurrentStatus = NORMAL;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.white,
                        R.drawable.security_icon_outhome));
            }

        } else if (Tag.equals(DISARM)) {
            if (status == 0) {//撤防状态选中
                mCurrentStatus = SELECTED;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.gray_stroke_line,
                        R.drawable.security_icon_disarm));
            } else {//正常
                mCurrentStatus = NORMAL;
                setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(getContext(), R.color.white,
                        R.drawable.security_icon_disarm));
            }

        } else {
            // An unknown tag keeps the current icon and draws only the normal outline.
            mCurrentStatus = NORMAL;
        }
        // Removing any queued tick before sending a new one keeps a single loop running; the
        // immediate tick reschedules itself only when the new flags call for animation or a
        // countdown.
        handler.removeMessages(DRAW_WHAT);
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    /**
     * Overloads View.setTag(Object) and does not override it, so only a call with a String-typed
     * argument sets the button type, and the View tag is left as it was.
     */
    public void setTag(String tag) {
        Tag = tag;
    }

    public void setDownFinshListener(ICountDownFinshListener downFinshListener) {
        this.downFinshListener = downFinshListener;
    }

    /**
     * Whether the redraw loop was running when the view was detached; attaching starts it again.
     */
    private boolean redrawOnAttach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (redrawOnAttach) {
            redrawOnAttach = false;
            handler.removeMessages(DRAW_WHAT);
            handler.sendEmptyMessage(DRAW_WHAT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether a tick was pending and drops it, so no redraws are posted while
        // detached; a loop that had already ended stays ended after reattaching.
        redrawOnAttach = handler.hasMessages(DRAW_WHAT);
        handler.removeMessages(DRAW_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is cached from the first draw with both sides nonzero and reused on later
        // draws.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width == 0) {
            return;
        }
        if (height == 0) {
            return;
        }
        // Example: width 120, height 100 and 10 px padding on every side give centre (60, 50) and
        // radius min(100, 80) / 2 = 40; the inner circles below use 20 less, here 20.
        center_y = height / 2 + getPaddingTop() - getPaddingBottom();
        cenetr_x = width / 2 + getPaddingLeft() - getPaddingRight();
        radius = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom()) / 2;
        // The layers are painted before super.onDraw, so the icon drawable lands on top of the
        // circles and arcs.
        drawBackStroke(canvas);
        if (Tag.equals(DISARM)) {//撤防状态
            // With isAnimaStop set, the next tick finds the loop condition false unless isReading
            // is still true.
            drawDisarm();
        } else if (Tag.equals(HOME)) {//绘制在家安防动画
            drawHomeSecurity(canvas);
        } else if (Tag.equals(OUT)) {//绘制离家安防动画
            drwaOutSecurity(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 撤防状态下停止动画
     */
    private void drawDisarm() {
        isAnimaStop = true;
    }

    /**
     * 绘制在家动画
     */
    private void drawHomeSecurity(Canvas canvas) {
        // Draws the filled inner circle, a faint halo and the two rotating arcs; drawAnimaFat
        // advances the shared angle, so each extra redraw also moves the rotation on.
        if (!isAnimaStop) {//只有动画没有结束的时候绘制
            float radius = this.radius - 20;
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cenetr_x, center_y, radius, paint);
            drawBackgroundColor(canvas);
            drawAnimaFat(canvas);
        }
    }

    /**
     * 绘制离家安防动画
     */
    private void drwaOutSecurity(Canvas canvas) {
        // A running countdown replaces the animation; status 5 also cleared isAnimaStop, so once
        // the countdown ends, later frames draw the rotating arcs until the status changes.
        if (isReading) {//在读写状态
            //绘制进度条和小球
            drawProgressBar(canvas);
        } else {
            if (!isAnimaStop) {//只有动画没有结束的时候绘制
                float radius = this.radius - 20;
                paint.setColor(selectedColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cenetr_x, center_y, radius, paint);
                drawBackgroundColor(canvas);
                drawAnimaFat(canvas);
            }
        }
    }

    /**
     * 绘制背景色
     */
    private void drawBackgroundColor(Canvas canvas) {
        // The halo uses half the full width and ignores padding, so it reaches past the padded
        // radius used by the other circles.
        float radius = width / 2;
        paint.setColor(Color.parseColor("#19ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20);
        canvas.drawCircle(cenetr_x, center_y, radius, paint);
    }

    /**
     * 绘制背景圆
     */
    private void drawBackStroke(Canvas canvas) {
        float radius = this.radius - 20;
        // NORMAL gets a thin white outline; SELECTED and ARMING get the same translucent disc, and
        // arming differs only by the red icon tint set in setStatus.
        if (mCurrentStatus == NORMAL) {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cenetr_x, center_y, radius, paint);
        } else if (mCurrentStatus == SELECTED) {//选中
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cenetr_x, center_y, radius, paint);
        } else if (mCurrentStatus == ARMING) {//布防中
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cenetr_x, center_y, radius, paint);
        }
    }

    /**
     * 绘制读写状态下60秒倒计时的进度条
     */
    private void drawProgressBar(Canvas canvas) {
        if (isReading) {
            // Elapsed milliseconds since the countdown began; a start time in the future gives a
            // negative value, which leads to an empty arc below.
            float time = System.currentTimeMillis() - startReadTime;
            // The finish check matches once more than 60 seconds have passed, including a start
            // time that is already older than that.
            if (time > 60 * 1000) {//结束倒计时了，不在读写状态了
                // Clearing isReading here is what ends the countdown, so the listener runs during
                // onDraw, once until reading is turned on again.
                this.isReading = false;
                startReadTime = 0;
                if (null != downFinshListener)
                    downFinshListener.countDownFinsh();
            } else {
                // Example: 15 s elapsed gives progress 25 and angle 90, a quarter arc with the
                // thumb at 3 o'clock.
                float progress = time / (60 * 1000) * 100;
                float out_radius = radius - 20;//外圆半径

                //绘制进度条的圆弧
                paint.setColor(progressLineColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle_width);
                canvas.save();
                // Rotating by -90 moves angle 0 from 3 o'clock to 12 o'clock, so the arc grows
                // clockwise from the top; restore() below undoes the rotation.
                canvas.rotate(-90, cenetr_x, center_y);
                RectF oval = new RectF(cenetr_x - out_radius, center_y - out_radius, cenetr_x
                        + out_radius, center_y + out_radius);
                float angle = 0;
                if (progress < 0 || progress > 100) {
                    angle = 0;
                } else {
                    angle = progress / 100 * 360;
                }
                canvas.drawArc(oval, 0, angle, false, paint);
                //绘制进度条上的小球
                paint.setStyle(Paint.Style.FILL);
                // The thumb position is computed in the rotated canvas, so it lands on the arc's
                // end point.
                float[] value = calcuteXY(out_radius, angle);//根据角度和半径计算出小球所在的point
                if (angle != 0) {//角度不为0，绘制小球
                    RadialGradient mRadialGradient = new RadialGradient(value[0], value[1], progress_bar_radius,
                            new int[]{startGradentColor, endGradentColor}, null, Shader.TileMode.REPEAT);
                    // The shader is cleared before the solid inner dot and any later fill, which
                    // would otherwise reuse the gradient.
                    paint.setShader(mRadialGradient);
                    canvas.drawCircle(value[0], value[1], progress_bar_radius, paint);

                    paint.setShader(null);
                    paint.setColor(thumbCircleColor);
                    canvas.drawCircle(value[0], value[1], progress_bar_radius / 2f, paint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * 根据半径和角度计算圆上点的坐标
     *
     * @param radius 半径
     * @param angle  角度
     */
    private float[] calcuteXY(float radius, float angle) {
        // Converts degrees to radians and returns [x, y] on the circle around the current centre;
        // with Canvas y pointing down, 90 degrees is directly below the centre before any
        // rotation.
        float[] result = new float[]{0, 0};
        result[0] = cenetr_x + (float) Math.cos(angle / 180 * Math.PI) * radius;
        result[1] = center_y + (float) Math.sin(angle / 180 * Math.PI) * radius;
        return result;
    }


    /**
     * 绘制动画边框
     */
    private void drawAnimaFat(Canvas canvas) {
        // Draws two 150-degree arcs of one circle, one starting at angle and one at 180 minus
        // angle, so they turn in opposite directions.
        int sweepAngle = 150;
        float radius = (width) / 2 - 30;
        RectF oval_stroke = new RectF(cenetr_x - radius, center_y - radius, cenetr_x + radius,
                center_y + radius);
        paint.setColor(Color.parseColor("#33ffffff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        angle += angleindex;
        // With a step of 3 the angle runs 357, 360, then 363 resets to 0.
        if (angle > 360) angle = 0;
        canvas.drawArc(oval_stroke, 0 + angle, sweepAngle, false, paint); // 绘制外边框

        canvas.drawArc(oval_stroke, 180 - angle, sweepAngle, false, paint);
    }

    /**
     * Turns the countdown on or off without changing startReadTime, and only an OUT button draws
     * it; if startReadTime is still 0, the elapsed time is over 60 s, so the next frame ends the
     * countdown and calls the listener at once.
     */
    public void setShowProgress(boolean isShowProgress) {
        this.isReading = isShowProgress;
        handler.removeMessages(DRAW_WHAT);
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    //读写状态下60秒钟倒计时结束监听事件
    public interface ICountDownFinshListener {
        /**
         * Called from drawProgressBar once more than 60 seconds have passed since startReadTime.
         */
        void countDownFinsh();
    }
}
