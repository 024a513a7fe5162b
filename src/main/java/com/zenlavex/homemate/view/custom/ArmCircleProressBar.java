/*
 * Draws a circular gauge for a gas reading in two styles (1 and 2) and handles taps on it. Callers
 * set the style, then pass readings to setLevel_value, which animates level_value and invalidates
 * on every frame. onDraw then paints, in order, the gradient background, the outer progress arc
 * with its pointer, the inner level band with ticks and labels, the center bitmap, the center
 * texts and the arming banner. All drawing shares the single mPaint, so each step sets the style,
 * width and color it needs. While armed, a Handler invalidates every 200 ms and each draw swaps
 * the banner bitmap, which makes it blink; onTouchEvent uses rectangles saved during drawing to
 * fire the level and mute listeners.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DisplayUtils;

public class ArmCircleProressBar extends View {
    /**
     * Outer arc radius in pixels, computed on the first draw from the padded size and capped by
     * the center bitmap; the band and label radii are all derived from it.
     */
    private float radius;
    /**
     * Gauge center, cached after the first draw; a value of 0 in either coordinate makes onDraw
     * recompute center and radius.
     */
    private float center_cx;
    private float center_cy;
    /**
     * Stroke width of the inner level band; the band's radius is radius minus 1.5 of this width so
     * it sits inside the outer arc.
     */
    private float bar_width = 50;
    private float OutCircleWidth = 10;
    private Paint mPaint;
    private Context mcontext;
    /**
     * Reading currently on screen, moved toward the target by the animator.
     */
    private float level_value;
    //显示级别的文字大小
    private float levelTextSize;
    //刻度线宽度
    private float levelWidth;
    //大LOGO字的大小
    private float centerTextSize;
    //中间大logo的描边大小
    private float centerTextWidth;
    private float leftMargin;
    //单位字体大小
    private float unitTextSize = 5;
    //CenterLogo Level Text大小
    private float centerLevelTextSize = 10;
    //是否显示展示
    private boolean isArm;
    private Bitmap center_bitmap;
    //1为一氧化碳 2为 甲醛
    private int mStyle;
    /**
     * Default animation length in milliseconds used by setLevel_value(float).
     */
    public static final long shortTime = 1000;
    public static final long longTime = 1500;
    private ValueAnimator animator;
    /**
     * Last requested target and start point of the next animation; it is set as soon as an
     * animation starts, so a value given mid-animation animates from the previous target rather
     * than from what is on screen.
     */
    private float oldValue;
    private String level1_text;
    private String level2_text;
    private String level3_text;
    private String level4_text;
    private LevelOnClickListener listener;
    /**
     * Bounds of the center bitmap from the last draw, used as the tap area for
     * LevelOnClickListener; null until the bitmap has been drawn once.
     */
    private RectF level_Rectf;
    /**
     * Set when a press starts inside the level or mute area and cleared on release; release
     * callbacks fire only while it is set.
     */
    private boolean isDown;
    private StatusColorListener colorListener;
    private Bitmap point_bitmap;
    private int armColor = Color.parseColor("#f5544a");
    private Bitmap police_light;
    private Bitmap police_normal;
    /**
     * Bitmap drawn in the last armed frame; drawArm swaps it between police_normal and
     * police_light on each draw.
     */
    private Bitmap current_draw;
    private float armTextSize;
    private float clearTextSize;
    private boolean isShowMute;
    /**
     * True while the mute button is pressed, which switches its fill to the brighter alpha.
     */
    private boolean isClear;
    private View.OnClickListener onClickListener;
    /**
     * Hit area of the mute button, rebuilt on each armed draw with mute shown and nulled when
     * unarmed or mute is hidden, so taps on it are ignored then.
     */
    private RectF clear_Rectf;
    private ClearOnClistener clearOnClistener;
    private boolean mIsHideArrow;
    //绘制的请求
    private int DRAW_WHAT = 0x01;
    /**
     * Redraw interval in milliseconds while armed, and so the blink period of the alarm bitmap.
     */
    private long DELAY_TIME = 200;
    /**
     * Runs on the Looper of the thread that creates the view. Each handled message invalidates,
     * drops queued duplicates and, only while armed, schedules the next one, so repeated setArm or
     * setIsShowMute calls collapse into one pending redraw after each tick; once unarmed the chain
     * ends after one more redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == DRAW_WHAT){
                invalidate();
                handler.removeMessages(DRAW_WHAT);
                if(isArm){
                    handler.sendEmptyMessageDelayed(DRAW_WHAT,DELAY_TIME);
                }
            }
        }
    };

    public ArmCircleProressBar(Context context) {
        this(context,null);
    }

    public ArmCircleProressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArmCircleProressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Decodes the four bitmaps once and sets all fixed sizes from DisplayUtils dp and sp
     * conversions; every draw reads these fields, and the constructors run this before any onDraw.
     */
    private void init(Context context) {
        mcontext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        police_light = BitmapFactory.decodeResource(getResources(),R.drawable.bg_call_police_light);
        police_normal = BitmapFactory.decodeResource(getResources(),R.drawable.bg_call_police_normal);
        point_bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg_point);
        center_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_center_bottom);
        OutCircleWidth = DisplayUtils.dipToPx(context, 3);
        bar_width = DisplayUtils.dipToPx(context, 15);
        centerTextSize = DisplayUtils.sp2px(context, 50);
        centerTextWidth = DisplayUtils.dipToPx(context, 5);
        unitTextSize = DisplayUtils.sp2px(context, 15);
        centerLevelTextSize = DisplayUtils.sp2px(context, 16);
        levelTextSize = DisplayUtils.sp2px(context, 10);
        levelWidth = DisplayUtils.dipToPx(context,2);
        leftMargin = DisplayUtils.dipToPx(context,15);
        armTextSize = DisplayUtils.dipToPx(context,18);
        clearTextSize = DisplayUtils.sp2px(context,12);
    }

    /**
     * 设置类型
     * @param style 1为一氧化碳  2为甲醛
     */
    public void setStyle(int style) {
        // Labels reload only when the style changes; 2 loads the formalin strings and every other
        // value the co strings. They stay null until then, but drawLevelBar only reads them for
        // styles 1 and 2, which only this setter can set.
        if(mStyle != style) {
            mStyle = style;
            if(mStyle == 2) {
                level1_text = getResources().getString(R.string.formalin_levle1);
                level2_text = getResources().getString(R.string.formalin_levle2);
                level3_text = getResources().getString(R.string.formalin_levle3);
                level4_text = getResources().getString(R.string.formalin_levle4);
            } else {
                level1_text = getResources().getString(R.string.co_levle1);
                level2_text = getResources().getString(R.string.co_levle2);
                level3_text = getResources().getString(R.string.co_levle3);
                level4_text = getResources().getString(R.string.co_levle4);
            }
            invalidate();
        }
    }

    public void setLevel_value(float value) {
        // Negative readings are clamped to 0 before animating, and the change takes shortTime.
        startAnimatorValue(value<0?0:value, shortTime);
    }

    public void setLevel_value(float value, long time) {
        startAnimatorValue(value<0?0:value, time);
    }

    /**
     * 设置清除消音是否展示
     * @param show
     */
    public void setIsShowMute(boolean show) {
        isShowMute = show;
        if(!isShowMute) {
            // Clearing the rectangle at once stops taps on the hidden button before the next
            // redraw.
            clear_Rectf = null;
        }
        // Going through the handler keeps an armed view's blink chain running; when unarmed it
        // causes a single redraw.
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the blink chain that onDetachedFromWindow stopped.
        if(isArm) {
            handler.sendEmptyMessage(DRAW_WHAT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending redraws ends the armed loop so the handler stops invalidating a
        // detached view.
        handler.removeMessages(DRAW_WHAT);
        super.onDetachedFromWindow();
    }

    public boolean isArm() {
        return isArm;
    }

    /**
     * 设置是否为布放状态
     * @param arm
     */
    public void setArm(boolean arm) {
        this.isArm = arm;
        // Arming starts the 200 ms redraw loop; disarming lets the next message run without
        // rescheduling, and that final draw nulls clear_Rectf in drawArm.
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    /**
     * 设置是否隐藏右边的大于号
     * @param hide
     */
    public void setIsHideArrow(boolean hide) {
        mIsHideArrow = hide;
        invalidate();
    }

    /**
     * 级别监听
     * @param listener
     */
    public void setListener(LevelOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 颜色的监听
     * @param listener
     */
    public void setColorListener(StatusColorListener listener) {
        this.colorListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps the listener in a field instead of passing it to View, so View's own click
        // handling does not receive it.
        this.onClickListener = l;
    }

    /**
     * 消音的监听
     * @param listener
     */
    public void setClearOnClistener(ClearOnClistener listener) {
        this.clearOnClistener = listener;
    }

    /**
     * 设置值
     * @param value
     */
    private void startAnimatorValue(float value, long time) {
        // Equal targets are ignored so no animation restarts needlessly, and a running animator is
        // cancelled so only one updates level_value.
        if(value != oldValue) {
            if(animator != null) {
                animator.cancel();
            }
            // Each frame stores the animated value and invalidates, so the arc, pointer, color and
            // text all move along the way.
            animator = ValueAnimator.ofFloat(oldValue, value);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    level_value = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setDuration(time);
            animator.start();
            oldValue = value;
        }
    }

    /**
     * 处理级别区域和消音按钮的点击
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        float x = 0, y = 0;
        // A press is claimed only inside the level area or, when mute is shown, the mute area. On
        // release, each listener fires if a press was claimed and the release point is inside that
        // listener's area; then the press state resets and the view redraws to drop the mute
        // highlight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // The level area is checked first, so it wins where the two rectangles overlap.
                if (level_Rectf != null && level_Rectf.contains(x, y)) {
                    isDown = true;
                    ret = true;
                } else if(isShowMute && clear_Rectf != null && clear_Rectf.contains(x, y)){
                    isDown = true;
                    isClear = true;
                    ret = true;
                    // Redraw so the mute button shows its pressed fill.
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                if (level_Rectf != null && isDown && level_Rectf.contains(x, y)) {
                    if(listener != null) {
                        listener.onLevelClick();
                    }
                }
                if(clear_Rectf != null && isDown && clear_Rectf.contains(x, y)){
                    if(clearOnClistener != null) {
                        clearOnClistener.onClearClick();
                    }
                }
                isDown = false;
                isClear = false;
                invalidate();
                break;
            default:
                break;
        }
        // Events not claimed here, including every ACTION_UP and move, fall through to View's
        // default handling.
        if (!ret) {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is computed on the first draw and cached. For a 600 by 600 view without padding
        // the radius is 300; with a 240 by 240 center bitmap the cap is 240 * 11 / 12 = 220 in
        // integer math, so radius becomes 220.
        if (center_cx == 0 || center_cy == 0) {
            center_cx = (getWidth() / 2) + getPaddingLeft() - getPaddingRight();
            center_cy = (getHeight() / 2) + getPaddingTop() - getPaddingBottom();
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float hight = getHeight() - getPaddingTop() - getPaddingBottom();
            radius = Math.min(width, hight) / 2;
            if(center_bitmap != null) {
                float temp = Math.max(center_bitmap.getWidth(),center_bitmap.getHeight()) * 11 / 12;
                radius = radius > temp ? temp : radius;
            }
        }
        // Background color follows the reading through CoFormalinUtils; when armed, armColor
        // replaces both gradient ends, and that same color is used for the center text and
        // reported to colorListener.
        int color = CoFormalinUtils.getColorByValue(mStyle, level_value);
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(), color, DisplayUtils.getColor(color,166), Shader.TileMode.CLAMP);
        if(isArm) {
            color = armColor;
            linearGradient = new LinearGradient(0,0,0,getHeight(),armColor,armColor, Shader.TileMode.CLAMP);
        }
        // Order matters: background first, then the arcs, the center bitmap under the texts, and
        // the armed banner last on top.
        drawBackColor(canvas, linearGradient);
        drawOutCircleProgress(canvas, level_value);
        drawLevelBar(canvas);
        drawCenterBitmap(canvas);
        drawCenterText(canvas, level_value,color);
        drawArm(canvas);
        // Called on every frame, including each animation step and each blink tick.
        if(colorListener != null) {
            colorListener.setColor(color);
        }
    }

    /**
     * 绘制布放
     * @param canvas
     */
    private void drawArm(Canvas canvas) {
        // The banner is centered horizontally with its top at center_cy + radius * sqrt(2) / 2,
        // the height of the outer arc's end points, which lie 45 degrees below the horizontal.
        if(isArm) {
            String arm = mcontext.getString(R.string.now_arming);
            String clear = isShowMute ? mcontext.getString(R.string.clear) : "";
            // Alternates on every call: anything other than police_normal becomes police_normal,
            // and police_normal becomes police_light. Any invalidate, not only the handler tick,
            // advances the blink.
            if(current_draw != police_normal) {
                current_draw = police_normal;
            } else if(current_draw != police_light) {
                current_draw = police_light;
            }
            mPaint.setColor(Color.WHITE);
            mPaint.setShader(null);
            mPaint.setTextSize(armTextSize);
            // The block width counts the bitmap and both texts, each measured at its own size; the
            // size is then set back to armTextSize for the banner text.
            float arm_width = mPaint.measureText(arm);
            mPaint.setTextSize(clearTextSize);
            float clear_width = mPaint.measureText(clear);
            mPaint.setTextSize(armTextSize);
            float width = current_draw.getWidth() + arm_width + clear_width;
            float top = center_cy + (float)Math.sqrt(2) / 2 * radius;
            // The bitmap sits leftMargin further left than the centered block and the mute button
            // leftMargin further right, while the arming text itself is centered on center_cx.
            canvas.drawBitmap(current_draw, center_cx - width / 2 - leftMargin, top, mPaint);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float descent = fontMetrics.descent;
            // Baseline sits one descent above the bitmap's bottom so the text's bottom lines up
            // with it.
            canvas.drawText(arm, center_cx - arm_width / 2, top + current_draw.getHeight() - descent, mPaint);
            if(isShowMute) {
                float rect_left = center_cx + width/2 - clear_width +leftMargin;
                float rect_top = top;
                clear_Rectf = new RectF();
                // The hit area pads the text by 25 px on each side and 3 px vertically, and is
                // also the drawn button outline.
                clear_Rectf.left = rect_left - 25;
                clear_Rectf.top = rect_top - 3;
                clear_Rectf.right = rect_left + clear_width + 25;
                clear_Rectf.bottom = rect_top + current_draw.getHeight() + 3;
                mPaint.setTextSize(clearTextSize);
                mPaint.setStrokeWidth(1.5f);
                mPaint.setStyle(Paint.Style.FILL);
                Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                // Vertical centering: the baseline is the rectangle's mid-height minus the
                // midpoint of the font's top and bottom metrics.
                float baseline = (clear_Rectf.bottom + clear_Rectf.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;
                float widthClear = mPaint.measureText(clear);
                canvas.drawText(clear, clear_Rectf.centerX() - widthClear / 2, baseline, mPaint);
                // Pressed state gets a stronger white fill than idle; both get the same
                // translucent outline, stroked at 1.5 px with 10 px corners.
                if(isClear) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.parseColor("#4dffffff"));
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                    mPaint.setColor(Color.parseColor("#40ffffff"));
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.parseColor("#1fffffff"));
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                    mPaint.setColor(Color.parseColor("#40ffffff"));
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(clear_Rectf, 10, 10, mPaint);
                }
            }
        } else {
            // Dropping the rectangle when unarmed keeps onTouchEvent from reacting to a button
            // that is not shown.
            clear_Rectf = null;
        }
    }

    /**
     * 计算圆上指定角度的点坐标
     * @param r 半径
     * @param angle 角度
     * @return
     */
    private float[] calcuteXY(float r, float angle) {
        // Angles are in degrees and, since screen y grows downward, increase clockwise from the
        // positive x axis; 90 gives the point straight below the center.
        float[] result = {0,0};
        result[0] = center_cx + (float)Math.cos(angle/180*Math.PI) * r;
        result[1] = center_cy + (float)Math.sin(angle/180*Math.PI) * r;
        return result;
    }

    /**
     * 绘制背景
     * @param canvas
     * @param shader
     */
    private void drawBackColor(Canvas canvas, LinearGradient shader) {
        // A separate Paint keeps the gradient shader out of mPaint.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint();
        paint.setShader(shader);
        canvas.drawRect(rectF, paint);
    }

    /**
     * 绘制外层的圈值
     * @param canvas
     * @param level_value
     */
    private void drawOutCircleProgress(Canvas canvas, float level_value) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(OutCircleWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(getResources().getColor(R.color.circle_white));
        RectF rectF = new RectF(center_cx - radius, center_cy - radius, center_cx + radius, center_cy + radius);
        // The track spans 270 degrees clockwise from 135, lower left, to 45, lower right, leaving
        // the bottom quarter open.
        canvas.drawArc(rectF, 135, 270, false, mPaint);
        mPaint.setColor(Color.parseColor("#a6ffffff"));
        float angle;
        if(level_value < 0) {
            level_value = 0;
        }
        // Style 1 maps 0..100 to the first 225 degrees and 100..1000 to the last 45, so 50 gives
        // 112.5 and 550 gives 225 + 450 / 900 * 45 = 247.5; above 1000 fills the arc.
        if(mStyle == 1) {
            if (level_value > 100 && level_value <= 1000) {
                float temp = (level_value - 100) / 900 * 45;
                angle = 225 + temp;
            } else if (level_value > 1000) {
                angle = 270;
            } else {
                angle = level_value / 100 * 225;
            }
        } else {
            // Other styles map 0..0.12 to the first 202.5 degrees and 0.12..10 to the remaining
            // 67.5, so 0.06 gives 0.5 * 135 * 1.5 = 101.25; above 10 fills the arc.
            if(level_value > 0.12 && level_value <=10) {
                float temp = (float)(level_value - 0.12) / 9.88f * 67.5f;
                angle = 202.5f + temp;
            } else if(level_value > 10) {
                angle = 270;
            } else {
                float progress = level_value / 0.12f;
                angle = progress * 135 * 1.5f;
            }
        }
        canvas.drawArc(rectF, 135, angle, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The pointer bitmap is centered on the arc's end point at 135 + angle.
        float[] value = calcuteXY(radius, 135 + angle);
        mPaint.setColor(Color.WHITE);
        canvas.drawBitmap(point_bitmap,value[0] - point_bitmap.getWidth() / 2,value[1] - point_bitmap.getHeight() / 2, mPaint);
    }

    /**
     * 绘制level
     * @param canvas
     */
    private void drawLevelBar(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(bar_width);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Same 135 to 405 degree sweep as the outer arc, on a thick stroke inset by 1.5 band
        // widths.
        float level_radius = radius - bar_width * 3 / 2;
        mPaint.setColor(getResources().getColor(R.color.circle_white));
        RectF rectF = new RectF(center_cx - level_radius, center_cy - level_radius, center_cx + level_radius, center_cy + level_radius);
        canvas.drawArc(rectF, 135, 270, false, mPaint);
        // Ticks and labels exist only for styles 1 and 2; other styles get a bare band.
        if(mStyle == 1) {
            drawLevel(canvas);
        } else if(mStyle == 2) {
            drawLevelFormalin(canvas);
        }
    }

    private void drawLevelFormalin(Canvas canvas) {
        canvas.save();
        // Rotating by -225 moves the positive x axis to 135 degrees, the band's start, and each
        // pass adds 33.75, so passes 0 to 6 draw ticks from 135 to 337.5 and pass 7 draws nothing.
        canvas.rotate(-225,center_cx,center_cy);
        float level_radius = radius - bar_width * 3 / 2;
        // Each tick runs radially from 4 px inside the band's outer edge to 2 px inside its inner
        // edge; minor ticks are inset a further 4 px at each end and drawn dimmer.
        float start_x = center_cx + level_radius + bar_width /2 - 4;
        float end_x = start_x - bar_width + 6;
        for(int i=0; i < 8; i++) {
            if(i == 0 || i == 2 || i == 4 || i == 6) {
                mPaint.setStrokeWidth(6);
                mPaint.setColor(Color.parseColor("#e3ffffff"));
                canvas.drawLine(start_x, center_cy, end_x, center_cy, mPaint);
            } else if(i == 1 || i == 3 || i == 5) {
                mPaint.setStrokeWidth(6);
                mPaint.setColor(Color.parseColor("#33ffffff"));
                canvas.drawLine(start_x - 4, center_cy, end_x + 4, center_cy, mPaint);
            }
            canvas.rotate(33.75f, center_cx, center_cy);
        }
        canvas.restore();
        drawLevelTitleFormalin(canvas);
    }

    private void drawLevelTitleFormalin(Canvas canvas) {
        mPaint.setTextSize(levelTextSize);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        // Labels are drawn on a clockwise circle path that starts at angle 0; rotating to the
        // label angle minus half the text's angular width, the atan of half its width over the
        // radius, centers each label on that angle.
        float level_radius = radius - bar_width * 2.8f;
        String title = "0";
        // Goes counter-clockwise from the top: 270 degrees gets a number, 236.25 level2_text,
        // 202.5 a number, 168.75 level1_text and 135 the 0 at the band's start. The numbers come
        // from double arithmetic on 0.08 and 0.02.
        for(int i=0; i<5; i++){
            canvas.save();
            if(i==0 || i == 2) {
                title = "" + (0.08-0.02*i);
            } else if(i == 1) {
                title = level2_text;
            } else if(i == 3) {
                title = level1_text;
            } else if(i == 4) {
                title = "" + 0;
            }
            float rotate_angle = 90 + i * 33.75f;
            float textWidth = mPaint.measureText(title);
            float degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_radius));
            canvas.rotate(-(rotate_angle + degress), center_cx, center_cy);
            Path path = new Path();
            path.addCircle(center_cx, center_cy, level_radius, Path.Direction.CW);
            canvas.drawTextOnPath(title, path, 0, 0, mPaint);
            canvas.restore();

        }

        // Continues clockwise from the top: pass 0 draws nothing, then 303.75 gets level3_text,
        // 337.5 a number and 11.25 level4_text.
        for(int i=0; i<4; i++){
            canvas.save();
            if(i == 0) {
                canvas.restore();
            } else {
                if(i == 2) {
                    title = ""+(0.08+0.02 * i);
                } else if(i == 1) {
                    title = level3_text;
                } else if(i== 3) {
                    title = level4_text;
                }
                float textWidth = mPaint.measureText(title);
                float degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_radius));
                float rotate_angle = -90 + (i * 33.75f) - degress;
                canvas.rotate(rotate_angle, center_cx, center_cy);
                Path path = new Path();
                path.addCircle(center_cx, center_cy, level_radius, Path.Direction.CW);
                canvas.drawTextOnPath(title, path, 0, 0, mPaint);
                canvas.restore();
            }

        }
    }

    /**
     * 绘制Level值
     * @param canvas
     */
    private void drawLevel(Canvas canvas) {
        canvas.save();
        float level_radius = radius - bar_width * 3 / 2;
        float start_x = center_cx + level_radius + bar_width /2 - 4;
        float end_x = start_x - bar_width + 6;
        // Without pre-rotation the first tick lies at 0 degrees and each pass turns 22.5
        // counter-clockwise, so the 11 ticks run from 0 back to 135, the 0..100 span of the
        // progress mapping; ticks 0, 5, 7 and 10 are major.
        for(int i=0; i < 11; i++) {
            if(i==0 || i == 5 || i == 7 || i == 10) {
                mPaint.setStrokeWidth(levelWidth);
                mPaint.setColor(Color.parseColor("#e3ffffff"));
                canvas.drawLine(start_x, center_cy, end_x, center_cy, mPaint);
            } else {
                mPaint.setStrokeWidth(levelWidth);
                mPaint.setColor(Color.parseColor("#33ffffff"));
                canvas.drawLine(start_x-4, center_cy, end_x+4, center_cy, mPaint);
            }
            canvas.rotate(-22.5f, center_cx, center_cy);
        }
        canvas.restore();

        float level_text_radius = radius - bar_width * 2.8f;
        // Major tick i shows 100 - 10 i, giving 100 at 0, 50 at 247.5, 30 at 202.5 and 0 at 135
        // degrees, where the pointer lands for those readings.
        for(int i=0; i < 11; i++) {
            if(i==0 || i == 5 || i == 7 || i == 10) {
                canvas.save();
                mPaint.setTextSize(levelTextSize);
                mPaint.setStrokeWidth(2);
                mPaint.setStyle(Paint.Style.FILL);
                String level = i == 10 ? "" + 0 : (100-i*10)+"";
                float textWidth = mPaint.measureText(level);
                float degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_text_radius));
                float rotate_angle = -22.5f * i - degress;
                canvas.rotate(rotate_angle, center_cx, center_cy);
                Path path = new Path();
                path.addCircle(center_cx, center_cy, level_text_radius, Path.Direction.CW);
                canvas.drawTextOnPath(level, path, 0.0f, 0.0f, mPaint);
                canvas.restore();
            }
        }
        drawLevelTitle(canvas);
    }

    /**
     * Places the level names midway between value marks: level1_text at 168.75 degrees (0 to 30),
     * level2_text at 225 (30 to 50), level3_text at 303.75 (50 to 100) and level4_text at 22.5,
     * the middle of the 100..1000 section; each rotation subtracts the text's half angle to center
     * it.
     */
    private void drawLevelTitle(Canvas canvas) {
        mPaint.setTextSize(levelTextSize);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        float level_radius = radius - bar_width * 2.8f;
        canvas.save();
        //旋转33.75
        String text = level3_text;
        float textWidth = mPaint.measureText(text);
        float degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_radius));
        float rotate_angle = 33.75f;
        float real_angle = rotate_angle - degress - 90;
        canvas.rotate(real_angle, center_cx, center_cy);
        Path path = new Path();
        path.addCircle(center_cx, center_cy, level_radius, Path.Direction.CW);
        canvas.drawTextOnPath(text, path, 0.0f, 0.0f, mPaint);
        canvas.restore();

        canvas.save();
        text = level4_text;
        textWidth = mPaint.measureText(text);
        degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_radius));
        rotate_angle = 112.5f;
        real_angle = rotate_angle - degress - 90;
        canvas.rotate(real_angle, center_cx, center_cy);
        Path path1 = new Path();
        path1.addCircle(center_cx, center_cy, level_radius, Path.Direction.CW);
        canvas.drawTextOnPath(text, path1, 0.0f, 0.0f, mPaint);
        canvas.restore();

        canvas.save();
        text = level2_text;
        textWidth = mPaint.measureText(text);
        degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_radius));
        rotate_angle = -45;
        real_angle = rotate_angle - degress - 90;
        canvas.rotate(real_angle, center_cx, center_cy);
        Path path2 = new Path();
        path2.addCircle(center_cx, center_cy, level_radius, Path.Direction.CW);
        canvas.drawTextOnPath(text, path2, 0.0f, 0.0f, mPaint);
        canvas.restore();

        canvas.save();
        text = level1_text;
        textWidth = mPaint.measureText(text);
        degress = (float)Math.toDegrees(Math.atan(textWidth/2/level_radius));
        rotate_angle = -191.25f;
        real_angle =  rotate_angle - degress;
        canvas.rotate(real_angle, center_cx, center_cy);
        Path path3 = new Path();
        path3.addCircle(center_cx, center_cy, level_radius, Path.Direction.CW);
        canvas.drawTextOnPath(text, path3, 0.0f, 0.0f, mPaint);
        canvas.restore();
    }

    /**
     * 绘制中间展示
     * @param canvas
     */
    private void drawCenterBitmap(Canvas canvas) {
        if (center_bitmap != null) {
            mPaint.setColor(Color.BLACK);
            float bitmap_width = center_bitmap.getWidth();
            float bitmap_height = center_bitmap.getHeight();
            canvas.drawBitmap(center_bitmap, center_cx - bitmap_width / 2, center_cy - bitmap_height / 2, mPaint);
            // The drawn bounds become the level tap area; without a bitmap level_Rectf stays null
            // and the level listener never fires.
            level_Rectf = new RectF(center_cx - bitmap_width / 2, center_cy - bitmap_height / 2, center_cx + bitmap_width / 2, center_cy + bitmap_height / 2);
        }
    }

    /**
     * 绘制文字
     * @param canvas
     * @param text
     */
    private void drawCenterText(Canvas canvas, float text,int color) {
        // All three texts use the color set here. The value is centered vertically in the padded
        // area using the 50 sp metrics, which also place the unit two-thirds of that font height
        // above the baseline and the level text half of it below.
        mPaint.setStrokeWidth(centerTextWidth);
        mPaint.setTextSize(centerTextSize);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        Rect targetRect = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top - getPaddingBottom() + getPaddingTop()) / 2;
        String center_text;
        // Style 1 shows the truncated integer; other styles truncate to two decimals, so 0.1279
        // becomes 12 / 100.00 = 0.12, and deleteEndZero turns 2.0 into 2.
        if(mStyle == 1) {
            center_text = ((int) text) + "";
        } else {
            center_text = "" + ((int)(level_value * 100)) / 100.00;
        }
        center_text = deleteEndZero(center_text);
        float textWidth = mPaint.measureText(center_text);
        canvas.drawText(center_text, targetRect.centerX() - textWidth / 2, baseline, mPaint);

        mPaint.setTextSize(unitTextSize);
        // Taken from the value's metrics, fetched before the size change, so the offsets scale
        // with the value text rather than the unit.
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        String uiniText;
        if(mStyle == 1) {
            uiniText = "ppm";
        } else {
            uiniText = "mg/m³";
        }
        textWidth = mPaint.measureText(uiniText);
        canvas.drawText(uiniText, targetRect.centerX() - textWidth / 2, baseline - 2 * fontTotalHeight / 3, mPaint);

        mPaint.setTextSize(centerLevelTextSize);
        // The trailing > is left off when mIsHideArrow is set.
        String text_temp = CoFormalinUtils.getLevel(mStyle, level_value) + (mIsHideArrow ? "": ">");
        textWidth = mPaint.measureText(text_temp);
        canvas.drawText(text_temp, targetRect.centerX() - textWidth / 2, baseline + 1 * fontTotalHeight / 2, mPaint);
    }

    /**
     * 删除末尾为0的值
     * @param string
     * @return
     */
    private String deleteEndZero(String string) {
        // Cuts to at most two decimals, then strips trailing zeros and a dangling point: 3.456
        // becomes 3.45, 1.0 becomes 1, and 1.00 drops one zero, recurses on 1.0 and returns 1.
        // Strings without a point, such as 100, come back unchanged so integer zeros survive.
        String result = string;
        if(string.contains(".")) {
            int start = string.indexOf(".");
            if(string.length() > start + 3) {
                result = string.substring(0, start + 3);
            }
            if(result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
                if(result.endsWith("0")) {
                    result = deleteEndZero(result);
                } else if(result.endsWith(".")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
        }
        return result;
    }

    /**
     * Called on release inside the center bitmap after a claimed press.
     */
    public interface LevelOnClickListener {
        void onLevelClick();
    }

    /**
     * Receives the gauge color after every draw.
     */
    public interface StatusColorListener {
        void setColor(int color);
    }

    /**
     * Called on release inside the mute button after a claimed press.
     */
    public interface ClearOnClistener {
        void onClearClick();
    }
}
