/*
 * Draws a circular security-status panel whose layout shrinks from a large centred circle to a
 * small icon at the left as a collapse fraction goes from 0 to 1. It shows one of four looks:
 * disarmed, in protection, a 60-second arming countdown, or armed with pulsing rings. Callers set
 * the state through setCurrentStatus and the fraction through setControlHeight or setPercent; the
 * fraction also moves the view upward through its translation. A Handler message loop calls
 * postInvalidate every 50 ms while isStop is false, and every draw recomputes the centre and
 * radius before the state-specific painting runs. When the window is hidden the countdown start
 * time is stored in SharedPreferences, it is restored for the same user when the window is shown
 * again, and a listener is told when the 60 seconds pass.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ColorUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 安防状态控件：根据拖动比例缩放圆形布局、图标和文字，并绘制布防/撤防/延迟布防的动画
 */
public class DragOrClickItemView extends View {
    private final static String TAG = DragOrClickItemView.class.getSimpleName();
    /**
     * Drives angleindex, the per-frame rotation step of the background sectors; it is created by
     * startBackgroundAnimator and ended by stopAnimator.
     */
    private ValueAnimator animator;
    //内部圆的半径
    private float radius;
    //总高度
    private float totalHeight;
    //最小高度
    private int minHeight;
    //画笔
    private Paint paint;
    //是否为中文环境
    private boolean isChines;
    //内圈白色圆环宽度
    private float inline_width;
    //外圈白色圆环宽度
    private float outline_width;
    //整个控件的宽度
    private float width;
    //整个控件的高度
    private int height;
    //圆心距离左边边界的距离
    private float cenetr_x;
    //圆心距离上边边界的距离
    private float center_y;
    //背景动画转过的角度
    private float angle = 0;
    //背景动画转过的角度增量
    private float angleindex = 3;
    /**
     * Collapse fraction, kept in 0..1 by setControlHeight and setPercent; 0 is the full centred
     * circle and 1 the small icon at finalCenter, and each ...ByPercent helper interpolates
     * linearly with it.
     */
    private float percent;
    /**
     * setCurrentStatus sets at most one of isArm, isDisarm and isReading; when none is set the
     * view draws the in-protection look.
     */
    private boolean isArm;
    private boolean isDisarm = false;
    private boolean isReading = false;
    /**
     * Circle radius at percent 0, computed on the first draw from the padded size and capped at
     * radius_max; it is not recomputed while it is non-zero.
     */
    private float init_radius;
    private float radius_max;
    private Bitmap arm_bitmap;
    private Bitmap arm_bitmap_light;
    private Bitmap disarm_bitmap;
    /**
     * Bitmap drawn in the previous armed frame, so drawCenterBitmap can alternate between the two
     * armed icons.
     */
    private Bitmap old_arm_bitmap;
    //是否停止绘制（和handler.removeCallbacksAndMessages(null)配套使用）
    private boolean isStop;
    /**
     * Each DRAW_WHAT message redraws and schedules the next one 50 ms later, giving a redraw loop
     * that ends when isStop is set or the queue is cleared.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == DRAW_WHAT && !isStop) {
                postInvalidate();
                handler.sendEmptyMessageDelayed(DRAW_WHAT, 50);
            }
        }
    };
    private static final int DRAW_WHAT = 1;
    //居中图标的最终缩放参数
    private float finalCenter;
    //内圆布局的最终缩放参数
    private float finalRadius;
    //内圈背景的最终缩放参数
    private float finalInLineWidth;
    //外圈背景的最终缩放参数
    private float finalOutLineWidth;
    //圆环的最终缩放参数
    private float finalCircleWidth;
    //圆环的初始厚度
    private int circle_width;
    private Context mContext;
    /**
     * Frame counters for the three expanding rings in drawArmAnima; count1 and count2 stay idle at
     * -1 until count first reaches 20 and 40.
     */
    private int count;
    private int count1 = -1;
    private int count2 = -1;
    private int mCurrentStatus = -1;
    private int normalBackColor;
    private int armedRedColor;
    private int normalDeepGrayColor;
    private int grayDeepLineColor;
    private int progressLineColor;

    private int startGradentColor;
    private int endGradentColor;
    private int thumbCircleColor;
    private Bitmap center_bitmap;
    private float statusTextSize;
    //倒计时提示
    private String countDowndTip;
    private String statusSafe;
    private String statusArm;
    private String statusDisarm;
    /**
     * Radius of the thumb circle drawn at the end of the countdown arc.
     */
    private int progress_bar_radius;

    /**
     * 开始读秒的时间
     */
    private long startReadTime = 0;
    private OnCountDownListener onCountDownListener;

    public interface OnCountDownListener {
        void onCoundDownFinshed();
    }


    public DragOrClickItemView(Context context) {
        super(context);
        init(context, null);
    }

    public DragOrClickItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DragOrClickItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sizes are converted from dp or sp once here; the final* values are the sizes reached at
     * percent 1, e.g. the outer ring width goes from 32 dp down to 4 dp and the inner one from 16
     * dp to 2 dp.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        outline_width = DisplayUtils.dipToPx(context, 32);
        inline_width = outline_width / 2;
        finalOutLineWidth = outline_width / 8;
        finalInLineWidth = finalOutLineWidth / 2;
        finalCircleWidth = 1f;
        circle_width = DisplayUtils.dipToPx(mContext, 3f);
        paint = new Paint();
        paint.setAntiAlias(true);
        radius_max = DisplayUtils.dipToPx(mContext, 200f);
        totalHeight = DisplayUtils.dipToPx(mContext, 300);
        minHeight = DisplayUtils.dipToPx(mContext, 50);
        finalCenter = DisplayUtils.dipToPx(mContext, 40);
        finalRadius = DisplayUtils.dipToPx(mContext, 15);
        statusTextSize = DisplayUtils.sp2px(mContext, 14);
        progress_bar_radius = DisplayUtils.sp2px(mContext, 8);
        countDowndTip = getResources().getString(R.string.security_delay_tip);
        statusSafe = mContext.getString(R.string.in_protection);
        statusArm = mContext.getString(R.string.arming);
        statusDisarm = mContext.getString(R.string.disarmed);
        isChines = PhoneUtil.isCN() || PhoneUtil.isTraditionalChinese();
        arm_bitmap_light = BitmapFactory.decodeResource(getResources(), R.drawable.icon_police_big_n);
        arm_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_police_big_p);
        center_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shield_big);
        disarm_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_disarm_big);
        armedRedColor = mContext.getResources().getColor(R.color.arm_red);
        normalBackColor = mContext.getResources().getColor(R.color.gray_background);
        normalDeepGrayColor = mContext.getResources().getColor(R.color.transparent);
        grayDeepLineColor = mContext.getResources().getColor(R.color.white);


        progressLineColor = mContext.getResources().getColor(R.color.progressLineColor);
        startGradentColor = progressLineColor;
        endGradentColor = ColorUtil.getColorByAlaph(160, startGradentColor);
        thumbCircleColor = progressLineColor;
    }


    public void setNormalBackColor(int normalBackColor) {
        this.normalBackColor = normalBackColor;
        invalidate();
    }

    public void setProcessBarStyleColor(int processBarStyleColor) {
    }

    /**
     * @param status        防区状态
     * @param startReadTime 开始读秒的时间
     */
    public void setCurrentStatus(int status, long startReadTime) {
        // Status codes: 1 and 2 give the protection look, 3 and 4 armed, 0 disarmed, 5 the
        // countdown.
        if (status == 1) {
            isArm = false;
            isDisarm = false;
            isReading = false;
        } else if (status == 2) {
            //从延迟状态（5）进入时只重新开始绘制，状态保持不变
            if (mCurrentStatus == 5) {
                // Because of the early return mCurrentStatus stays 5, which is why
                // drawOutArmingIn60s sets it to 2 itself before calling this method when the
                // countdown ends.
                isStop = false;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(DRAW_WHAT);
                return;
            } else {
                isArm = false;
                isDisarm = false;
                isReading = false;
            }
        } else if (status == 3 || status == 4) {
            isArm = true;
            isDisarm = false;
            isReading = false;
        } else if (status == 0) {
            isArm = false;
            isDisarm = true;
            isReading = false;
        } else if (status == 5) {
            //已处于延迟状态时保留原来的开始时间
            if (mCurrentStatus != 5) {
                // A repeated status 5 therefore does not restart the 60-second countdown, e.g. a
                // refresh 20 s in still shows 40 s left.
                this.startReadTime = startReadTime;
            }
            isArm = false;
            isDisarm = false;
            isReading = true;
        } else {
            //其他未知状态按撤防处理
            isArm = false;
            isDisarm = true;
            isReading = false;
        }
        mCurrentStatus = status;
        MyLogger.wulog().v("安防控件状态" + mCurrentStatus);
        if (isDisarm) {
            // The disarmed look is static: the loop stops and a single redraw shows the new state.
            isStop = true;
            handler.removeCallbacksAndMessages(null);
            postInvalidate();
        } else {
            isStop = false;
            // Queued messages are cleared before one is sent so that only one 50 ms loop runs; two
            // loops would each re-post themselves and double the redraw rate.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(DRAW_WHAT);
        }
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }


    /**
     * 根据属性动画改变背景动画的转速
     *
     * @param time 动画时间
     */
    public void setAnim(long time) {
        // Ending the old animator first leaves angleindex at its end value of 1 before the new
        // animator starts.
        stopAnimator();
        startBackgroundAnimator(time);
    }


    /**
     * 根据控件位置计算缩放比例
     *
     * @param controlHeight 当前距离父布局顶部的距离
     * @param invalidHeight 不参与缩放的高度
     * @param totalHeight   总高度
     */
    public void setControlHeight(float controlHeight, float invalidHeight, float totalHeight) {
        // percent rises as the view is dragged above invalidHeight, and the divisor uses the field
        // minHeight, e.g. controlHeight -200, invalidHeight 0, totalHeight 600 and minHeight 150
        // give 200 / 450 ≈ 0.44; values outside the range are clamped.
        this.percent = -(controlHeight - invalidHeight) / (totalHeight - minHeight);
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        changeHeight();
    }


    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Out-of-range values are ignored rather than clamped, so percent and the layout stay
        // unchanged.
        if (percent >= 0 && percent <= 1) {
            this.percent = percent;
            changeHeight();
        }
    }

    private void changeHeight() {

        // Posted so the translation is applied on the UI thread; it uses the field totalHeight,
        // not the argument of setControlHeight, so at percent 1 the view moves up by totalHeight -
        // minHeight, 250 dp.
        this.post(new Runnable() {
            @Override
            public void run() {
                setTranslationY((int) (-percent * (totalHeight - minHeight)));
                invalidate();
            }
        });
    }


    public void startArm() {
        // Queues one DRAW_WHAT message; the handler ignores it while isStop is true.
        handler.sendEmptyMessage(DRAW_WHAT);
    }

    public boolean isArm() {
        return isArm;
    }

    private void startBackgroundAnimator(long time) {
        // Converts the duration to minutes, and the peak step is 120 degrees per frame per minute,
        // e.g. 30000 ms gives a step that rises from 1 to 60 and back to 1 degree per frame.
        float value = time / (60f * 1000);
        float animTime = 120 * value;
        animator = ValueAnimator.ofFloat(1, animTime, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angleindex = (Float) animation.getAnimatedValue();
            }
        });
        animator.setDuration(time);
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes every touch sequence, so the click
        // handling in View.onTouchEvent does not run for this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制控件
        drawView(canvas);
    }

    /**
     * reGetLoacation must run first because every drawing helper reads cenetr_x, center_y, radius
     * and height from it; each later call paints over the layers drawn before it.
     */
    protected void drawView(Canvas canvas) {

        //布局改变
        reGetLoacation();
        //布防中颜色改变
        if (!isArm) {
            //背景色处理
            canvas.drawColor(normalBackColor);
            //处理背景色
            drawBackgroundColor(canvas);
            //画中间图标
            if (isDisarm) {
                //撤防图标
                drawCircle(canvas, normalBackColor);
                // drawCenterBitmap picks the disarm icon from the isDisarm field; the false
                // argument only rules out the flashing armed icons.
                drawCenterBitmap(canvas, false);
                drawSecurityStatus(canvas, statusDisarm, null, false);
            } else {
                //背景扩散部分
                drawAnimaFat(canvas);
                //布防图标
                drawCircle(canvas, normalBackColor);
                if (isReading) {
                    // In the countdown the progress arc is drawn, and the status text is replaced
                    // by the remaining seconds.
                    drawOutArmingIn60s(canvas);
                } else {
                    drawCenterBitmap(canvas, false);
                    drawSecurityStatus(canvas, statusSafe, null, false);
                }

            }
        } else {
            //背景色处理
            canvas.drawColor(armedRedColor);
            //背景扩散部分
            drawArmAnima(canvas);
            // Passing true alternates the two armed icons on every frame of the 50 ms loop, which
            // makes the icon flash.
            drawCenterBitmap(canvas, true);
            drawSecurityStatus(canvas, statusArm, null, false);
        }
    }


    /**
     * 重新获取控件大小&位置相关变量
     */
    private void reGetLoacation() {
        width = getWidth();
        // translationY is zero or negative after changeHeight, so subtracting it enlarges the
        // drawing height by the distance the view was moved up.
        height = (int) (getHeight() - getTranslationY());
        center_y = height / 2 + getPaddingTop() - getPaddingBottom();
        // At percent 0 the centre is at width / 2; at percent 1 it is finalCenter (40 dp) from the
        // left edge.
        cenetr_x = width / 2 - getLeftDeviationByPercent(width / 2);
        if (init_radius == 0) {
            init_radius = Math.min(width - getPaddingRight() - getPaddingLeft(), height - getPaddingTop() - getPaddingBottom()) / 2;
            if (init_radius > radius_max) {
                init_radius = radius_max;
            }
        }
        // radius goes linearly from init_radius to finalRadius (15 dp) as percent goes from 0 to
        // 1.
        radius = (init_radius) - getRadiusByPercent(init_radius);
    }


    private void drawOutArmingIn60s(Canvas canvas) {
        drawProgressBar(canvas);
        drawCenterBitmap(canvas, false);
        // Remaining whole seconds, e.g. 12.7 s elapsed gives 60 - 12 = 48; 61 s or more gives a
        // negative value and ends the countdown.
        int secondTime = 60 - (int) ((System.currentTimeMillis() - startReadTime) / 1000L);
        if (secondTime >= 0 && secondTime <= 60) {
            drawSecurityStatus(canvas, getCountDowndStatus(secondTime), "", true);
        } else {
            //倒计时结束
            mCurrentStatus = 2;
            setCurrentStatus(2, 0L);
        }

    }

    private String getCountDowndStatus(int secondTime) {

        StringBuilder countStatus = new StringBuilder();
        // Chinese locales put the number first; other locales show the tip followed by text such
        // as " 48s".
        if (isChines) {
            countStatus.append(secondTime);
            countStatus.append(countDowndTip);
        } else {
            countStatus.append(countDowndTip);
            countStatus.append(" ");
            countStatus.append(secondTime);
            countStatus.append("s");
        }

        return countStatus.toString();

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            // The state is saved before isReading is cleared, so the stored flag is the one in
            // effect while the view was visible.
            saveStartReadTime(getContext());
            handler.removeCallbacksAndMessages(null);
            isReading = false;

        } else if (visibility == View.VISIBLE) {
            // The loop restarts on every show, but the handler drops the message while isStop is
            // set, as in the disarmed state.
            handler.sendEmptyMessage(DRAW_WHAT);
            //从缓存获取开始时间，倒计时才能继续生效
            if (mCurrentStatus != -1) {
                // Restoring happens only after setCurrentStatus has run at least once, since
                // mCurrentStatus starts at -1.
                getStartReadTime(getContext());
            }
        }
    }

    /**
     * Stores the countdown start, the isReading flag and the current user id in the
     * SECURITY_STATUS preferences, to be read back by getStartReadTime.
     */
    public void saveStartReadTime(Context context) {
        String userId = UserCache.getCurrentUserId(context);
        SharedPreferences mySharedPreferences = context.getSharedPreferences("SECURITY_STATUS",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong("startReadTime", startReadTime);
        editor.putBoolean("isReading", isReading);
        if (userId == null) {
            userId = "";
        }
        editor.putString("userId", userId);
        // commit writes synchronously, unlike apply.
        editor.commit();
    }

    private void getStartReadTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SECURITY_STATUS",
                Context.MODE_PRIVATE);
        String userIdCurrent = UserCache.getCurrentUserId(context);
        String userId = sharedPreferences.getString("userId", "");
        //userId改变时不读
        if (StringUtil.isEmpty(userIdCurrent) || StringUtil.isEmpty(userId)) {
            return;
        }
        // A different user leaves startReadTime and isReading unchanged; since isReading was
        // cleared when the window was hidden, that user's countdown is not resumed.
        if (userId.equals(userIdCurrent)) {
            long cacheStartReadTime = sharedPreferences.getLong("startReadTime", 0);
            int secondTime = 60 - (int) ((System.currentTimeMillis() - cacheStartReadTime) / 1000L);
            // Only a start within the last 60 s is restored, e.g. one saved 70 s ago gives -10 and
            // is ignored; isReading is then read back as it was saved.
            if (secondTime >= 0 && secondTime <= 60) {
                startReadTime = cacheStartReadTime;
                isReading = sharedPreferences.getBoolean("isReading", false);

            }
            MyLogger.wulog().v("读取缓存的开始时间=" + startReadTime + "剩余s=" + secondTime);
            MyLogger.wulog().v("读取缓存的isReading" + isReading);
        }


    }


    private float getLeftDeviationByPercent(float cenetr_x) {
        // Distance the centre moves left: 0 at percent 0 and the full (half width - finalCenter)
        // at percent 1.
        return (cenetr_x - finalCenter) * percent;
    }

    private float getRadiusByPercent(float init_radius) {
        return (init_radius - finalRadius) * percent;
    }

    private float getOutLineWidthByPercent(float initOutLineWidth) {
        // These interpolators run linearly from the initial value at percent 0 to the final* value
        // at percent 1, e.g. a 32 dp outer width at percent 0.5 gives 32 - 28 * 0.5 = 18 dp.
        return initOutLineWidth - (initOutLineWidth - finalOutLineWidth) * percent;
    }

    private float getInLineWidthByPercent(float initInlineWidth) {
        return initInlineWidth - (initInlineWidth - finalInLineWidth) * percent;
    }

    private float getCircleWidthByPercent() {
        return circle_width - (circle_width - finalCircleWidth) * percent;
    }

    private float getAlphaByPercent() {
        // Fades faster than percent grows and reaches 0 at percent ≈ 0.83, e.g. 0.5 gives 0.4;
        // negative results are clamped to 0.
        float alpha = 1 - percent * 1.2f;
        if (alpha < 0) {
            alpha = 0;
        }
        return alpha;
    }

    private void drawArmAnima(Canvas canvas) {
        count++;
        // setAlpha below replaces the alpha of this colour, so the rings fade from 25 out of 255
        // to nothing as the layout shrinks.
        paint.setColor(Color.parseColor("#19ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20);
        paint.setAlpha((int) (25 * getAlphaByPercent()));
        float armRadius = radius / 2;
        // The step per frame is chosen so a ring grows from half the circle radius to half the
        // view height in 60 frames, about 3 s at 50 ms per frame.
        float index = (height / 2f - armRadius) / 60;

        float animaRadius = armRadius + (count) * index;
        if (count1 >= 0) {
            count1++;
            float animaRadius1 = armRadius + (count1) * index;
            canvas.drawCircle(cenetr_x, center_y, animaRadius1, paint);
        }
        if (count2 >= 0) {
            count2++;
            float animaRadius2 = armRadius + (count2) * index;
            canvas.drawCircle(cenetr_x, center_y, animaRadius2, paint);
        }
        canvas.drawCircle(cenetr_x, center_y, animaRadius, paint);
        // Restarting count each cycle also makes it pass 20 and 40 again, so count1 and count2
        // restart and the three rings stay 20 frames apart.
        if (animaRadius > height / 2f) {
            count = 0;
        }
        if (count == 20) {
            count1 = 0;
        } else if (count == 40) {
            count2 = 0;
        }


    }

    private void drawBackgroundColor(Canvas canvas) {
        paint.setColor(Color.parseColor("#19ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20);
        paint.setAlpha((int) (25 * getAlphaByPercent()));
        // Translucent disc that fills the circle behind the ring and fades with percent.
        canvas.drawCircle(cenetr_x, center_y, radius, paint);
    }




    private void drawCircle(Canvas canvas, int color) {
        // The ring sits inside radius by the outer width, which shrinks from 32 dp to 4 dp with
        // percent.
        float out_radius = radius - getOutLineWidthByPercent(outline_width);
        //中间部分
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cenetr_x, center_y, out_radius, paint);
        //灰色层
        if (percent != 1) {
            int a = (int) getAlphaByPercent();
            paint.setAlpha(a);
            paint.setColor(normalDeepGrayColor);
            canvas.drawCircle(cenetr_x, center_y, out_radius, paint);
        }
        //白色线
        paint.setColor(grayDeepLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha((int) (255 * getAlphaByPercent()));
        // The ring stroke goes from 3 dp at percent 0 to 1 px at percent 1.
        paint.setStrokeWidth(getCircleWidthByPercent());
        canvas.drawCircle(cenetr_x, center_y, out_radius, paint);

    }

    private void drawAnimaFat(Canvas canvas) {

        // The sectors fill the circle inside the inner width, which goes from 16 dp to 2 dp with
        // percent.
        float in_radius = radius - getInLineWidthByPercent(inline_width);
        RectF oval_stroke = new RectF(cenetr_x - in_radius, center_y - in_radius, cenetr_x + in_radius, center_y + in_radius);
        paint.setColor(Color.parseColor("#33ffffff"));
        paint.setStyle(Paint.Style.FILL);
        // 画第一个部分的波浪（left）
        angle = angle + angleindex;
        if (angle > 360) {
            angle = 0;
        }
        paint.setAlpha((int) (51 * getAlphaByPercent()));
        canvas.drawArc(oval_stroke, 0 + angle, 150, true, paint);
        // 画第二个部分的波浪（right）
        canvas.drawArc(oval_stroke, 180 - angle, 150, true, paint);
    }


    private void drawProgressBar(Canvas canvas) {
        // Milliseconds elapsed since the countdown started.
        float time = System.currentTimeMillis() - startReadTime;
        // Only a draw that falls within the 61st second ends the countdown and notifies the
        // listener; because startReadTime is reset to 0, the remaining-time check in
        // drawOutArmingIn60s in the same frame goes negative and switches to status 2.
        if (time > 60 * 1000 && time < 61 * 1000) {

            isReading = false;
            startReadTime = 0L;

            if (onCountDownListener != null) {
                onCountDownListener.onCoundDownFinshed();
            }

        } else {
            //一共60*1000
            float progress = time / (60f * 1000) * 100;
            float out_radius = radius - getOutLineWidthByPercent(outline_width);
            paint.setColor(progressLineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle_width);
            canvas.save();
            // Rotating by -90 degrees makes angle 0 point up, so the arc starts at twelve o'clock
            // and runs clockwise; restore undoes the rotation.
            canvas.rotate(-90, cenetr_x, center_y);
            RectF oval = new RectF(cenetr_x - out_radius, center_y - out_radius, cenetr_x + out_radius, center_y + out_radius);

            float angle = 0;
            if (progress >= 0 && progress <= 100) {
                angle = (progress / 100) * 360;
            }
            //设置透明度
            paint.setAlpha((int) (255 * getAlphaByPercent()));
            canvas.drawArc(oval, 0, angle, false, paint);
            //设置渐变
            paint.setStyle(Paint.Style.FILL);
            // The thumb centre is computed in the same rotated frame as the arc, so it lands on
            // the arc's end point; at 90 degrees it is at the right of the circle.
            float[] value = calcuteXY(out_radius, angle);
            if (angle != 0) {
                RadialGradient mRadialGradient = new RadialGradient(value[0], value[1],
                        progress_bar_radius,
                        new int[]{startGradentColor, endGradentColor}, null,
                        Shader.TileMode.REPEAT);
                paint.setShader(mRadialGradient);
                canvas.drawCircle(value[0], value[1], progress_bar_radius, paint);
                // The shader is cleared before the solid inner dot is drawn, so the shared paint
                // does not keep the gradient for later drawing.
                paint.setShader(null);
                paint.setColor(thumbCircleColor);
                paint.setAlpha((int) (255 * getAlphaByPercent()));
                canvas.drawCircle(value[0], value[1], progress_bar_radius / 2f, paint);
            }
            canvas.restore();
        }
    }


    //计算xy坐标
    private float[] calcuteXY(float radius, float angle) {
        float[] result = {0, 0};
        //注意需要转换为弧度
        result[0] = cenetr_x + (float) Math.cos((angle / 180) * Math.PI) * radius;
        result[1] = center_y + (float) Math.sin((angle / 180) * Math.PI) * radius;
        return result;
    }


    private void drawCenterBitmap(Canvas canvas, boolean isArm) {
        Bitmap initbitmap = center_bitmap;
        if (isArm) {
            //布防时交替显示两张图标，形成闪烁效果
            if (old_arm_bitmap == arm_bitmap) {
                initbitmap = arm_bitmap_light;
            } else {
                initbitmap = arm_bitmap;
            }
            old_arm_bitmap = initbitmap;
        } else if (isDisarm) {
            initbitmap = disarm_bitmap;
        }

        if (initbitmap != null) {
            //按比例缩放中间图标
            Bitmap bitmap = getScaleByPercent(initbitmap);
            float bitmap_width = bitmap.getWidth();
            float bitmap_height = bitmap.getHeight();

            paint.setAlpha(255);
            // The icon is centred vertically with the same padding offset as center_y, and
            // horizontally on cenetr_x, so it follows the centre leftward.
            canvas.drawBitmap(bitmap, cenetr_x - bitmap_width / 2, (height - bitmap_height) / 2 + getPaddingTop() - getPaddingBottom(), paint);
        }

    }

    private Bitmap getScaleByPercent(Bitmap bitmap) {

        Matrix matrix = new Matrix();
        // The scale shrinks from 1 to 0.4 as percent goes to 1, e.g. a 100 px icon at percent 0.5
        // becomes 70 px.
        matrix.postScale(1 - percent * 0.6f, 1 - percent * 0.6f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    private void drawSecurityStatus(Canvas canvas, String status, String bottomText, boolean isNeedAlpha) {
        paint.setTextSize(statusTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        float textWidth = paint.measureText(status);
        // The text centre moves right of the circle centre by half its width plus 80 px at percent
        // 1, so it ends up beside the small icon.
        float textCenterX = cenetr_x + getRightDevByPercent(status);
        float rectCenterY = center_y + getBottomDevByPercent();
        // A 50 px tall box around rectCenterY; the baseline below centres the glyphs in it using
        // the font's top and bottom metrics.
        Rect targetRect = new Rect((int) (textCenterX - textWidth / 2), (int) (rectCenterY - 25),
                (int) (textWidth / 2 + textCenterX), (int) (25 + rectCenterY));
        //计算baseline
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = (targetRect.bottom + targetRect.top -
                fontMetrics.bottom - fontMetrics.top) / 2;
        // With CENTER alignment the x passed to drawText is the middle of the text, so
        // targetRect.centerX is used.
        paint.setTextAlign(Paint.Align.CENTER);


        if (!StringUtil.isEmpty(bottomText)) {
            float bottomTextWidth = paint.measureText(bottomText);
            float bottomTextCenterX = cenetr_x + getRightDevByPercent(bottomText);
            float bootomRectCenterY = center_y + getBottomTextDevByPercent();
            Rect bottomRect = new Rect((int) (bottomTextCenterX - bottomTextWidth / 2),
                    (int) (bootomRectCenterY - 25),
                    (int) (bottomTextWidth / 2 + bottomTextCenterX), (int) (25 + bootomRectCenterY));
            int bootomBaseLine = (bottomRect.bottom + bottomRect.top - fontMetrics.bottom -
                    fontMetrics.top) / 2;
            float ratio = 1;
            // When isNeedAlpha is set the upper text fades twice as fast as percent grows, e.g.
            // 0.3 gives ratio 0.4 and alpha 102, while the lower text stays opaque.
            if (isNeedAlpha) {
                if (1 - percent * 2 < 0) {
                    ratio = 0;
                } else {
                    ratio = 1 - percent * 2;
                }

            }
            paint.setAlpha((int) (255 * ratio));
            canvas.drawText(status, targetRect.centerX(), baseline, paint);
            paint.setAlpha(255);
            canvas.drawText(bottomText, bottomRect.centerX(), bootomBaseLine, paint);

        } else {
            paint.setAlpha(255);
            canvas.drawText(status, targetRect.centerX(), baseline, paint);
        }
    }

    private float getRightDevByPercent(String status) {

        // Offset in px: half the text width plus 80, scaled by percent.
        float totalDif = (paint.measureText(status) / 2 + 80);
        return totalDif * percent;
    }

    private float getBottomDevByPercent() {
        // At percent 0 the text centre sits half the shield icon's height plus two thirds of
        // finalRadius below center_y, under the icon; at percent 1 it is level with center_y.
        float initDif = (center_bitmap.getHeight() / 2f + finalRadius * 2 / 3f);
        float finalDif = 0;
        return initDif - (initDif - finalDif) * percent;
    }

    private float getBottomTextDevByPercent() {
        // Same as the status offset but with 1.8 times finalRadius, which places the second line
        // further down.
        float initDif = (center_bitmap.getHeight() / 2f + finalRadius * 1.8f);
        float finalDif = 0;
        return initDif - (initDif - finalDif) * percent;
    }
}
