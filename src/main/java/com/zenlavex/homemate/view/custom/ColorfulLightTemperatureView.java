/*
 * Draws a rotatable colour-temperature wheel with a fixed pointer at the top and an on/off button
 * in the middle, and converts the wheel's rotation to a temperature between 2200 and 7000 in steps
 * of 100. Touches go first through dispatchTouchEvent, which turns the wheel with the finger
 * through dealMove, and then into onTouchEvent, which handles taps: a tap on the ring animates the
 * tapped spot to the pointer, and a tap on the centre fires the switch listener. mStartAngle is
 * the shared state that drawing, the animation runnable, the listener callbacks and the pixel
 * sampling all read. Going from 0 to 180 degrees raises the temperature from 2200 to 7000, and
 * going on to 360 lowers it again, so value4 records which half the angle lies in; initData
 * converts temperature to angle, and setColorTemperatureByAngle converts angle back to
 * temperature.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.smarthome.mumbiplug.R;

/**
 * onMeasure fills in the diameter and padding, and onDraw fills in the switch sizes, so hit tests
 * use the sizes from the latest measure and draw passes.
 */
public class ColorfulLightTemperatureView extends ViewGroup {

    private int mDiameter; //直径
    /**
     * Pending rotation animation, kept so that a new target or a new touch can remove it from the
     * message queue.
     */
    private AutoFlingRunnable mFlingRunnable;
    private static final int FLINGABLE_VALUE = 300;

    private long mDownTime;

    /**
     * Set through setIsAction; when true, onDraw shows the blank centre disc instead of the gray
     * one and leaves out the switch button and the white overlay.
     */
    private boolean mIsAction;
    private float mPadding;
    /**
     * Pixel width of the switch drawable, taken in onDraw; isSwitchTouch uses half of it as the
     * centre hit radius, so before the first draw the hit area is only the exact centre.
     */
    private int mSwitchDiameter;
    private int mSwitchBgDiameter;

    /**
     * 颜色温度变化增量
     */
    private int COLOR_TEMPERATURE_INCREASE = 100;

    /**
     * 每次回调时角度间隔，默认2度回调一次
     */
    private static final int CALLBACK_ANGLE = 2;
    /**
     * 每次回调时角度间隔，默认90度回调一次
     */
    private static final int CALLBACK_MAX_ANGLE = 90;
    /**
     * 每次回调时间间隔，默认300毫秒回调一次
     */
    private static final int CALLBACK_TIME = 300;
    private static final int CALLBACK_DUTY = 5;

    /**
     * 上次回调时的角度
     */
    private double mLastAngle = 0;

    /**
     * 圆环与外边界间的空隙与直径的比例
     */
    private static final float RADIO_PADDING_LAYOUT = 1 / 12f;
    /**
     * 切换按钮大小与整体的比例
     * <p/>
     * 这里是33%
     */
    private float RADIO_DEFAULT_CENTERITEM_DIMENSION = 1 / 3f;
    /**
     * mFirstX and mFirstY hold the ACTION_DOWN point for the whole gesture, for the tap-distance
     * and switch tests; mLastX and mLastY hold the previous event, so dealMove rotates by
     * increments.
     */
    private float mLastX, mFirstX;

    private float mLastY, mFirstY;

    /**
     * True while AutoFlingRunnable has a step pending; a new ACTION_DOWN then stops the animation
     * and swallows that touch.
     */
    private boolean isFling;

    /**
     * getAngle of the latest moved-to point, in -90..90; ACTION_UP hands it to AutoFlingRunnable
     * to turn a tap into a rotation.
     */
    private float mTmpAngle;
    /**
     * swipe切换所需的随机值
     */
    private int mFlingableValue = FLINGABLE_VALUE;
    /**
     * Makes sure requestDisallowInterceptTouchEvent(true) is sent only once per drag; it is reset
     * on ACTION_UP.
     */
    private boolean isDisallowIntercept;

    /**
     * 3点钟方向开始角度
     */
    private double mStartAngle = 0;

    /**
     * 手指滑动后，中间按钮的触顶事件，距离小于这个值，则认为没有滑动
     * 判断swipe切换和点击的区分
     */
    private float minDistance = 30;

    /**
     * 上次回调的时间
     */
    private double mLastTime = 0;

    /**
     * Last temperature set by initData or derived from the wheel angle.
     */
    public int getColorTemperature() {
        return colorTemperature;
    }

    /**
     * 当前色温
     */
    private int colorTemperature;

    /**
     * Which half turn the angle lies in: 1 when the angle modulo 360 is in 0..180, else 0. Each
     * temperature is reached in both halves, so this flag tells the mirrored positions apart.
     */
    private int value4;

    /**
     * When 1 and not in action, onDraw covers the wheel with a 70% white disc; every pass through
     * dealMove sets it to 0.
     */
    private int onOff;

    /**
     * 最大色温
     */
    private static final int MAX_COLOR_TEMPERATURE = 7000;

    /**
     * 最小色温
     */
    private static final int MIN_COLOR_TEMPERATURE = 2200;

    public ColorfulLightTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        // A ViewGroup skips onDraw unless it is told that it draws.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The wheel image is rasterised once here; onDraw rotates this bitmap and
        // getTemperatureColor samples pixels from it.
        bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.pic_color_temperature));
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, using ARGB_4444 when the
     * drawable is not opaque and RGB_565 when it is.
     */
    Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * With an exact width and height, the view becomes a square of the smaller side, so 900 by
     * 1200 gives 900. Otherwise each side is the suggested minimum or, when that is 0, the smaller
     * screen dimension. mDiameter takes the larger measured side, and the padding is a twelfth of
     * it, so 900 gives 75.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            width = Math.min(widthSize, heightSize);
            height = width;
        } else {
            width = getSuggestedMinimumWidth();
            width = width == 0 ? getDefaultWidth() : width;

            height = getSuggestedMinimumHeight();
            height = height == 0 ? getDefaultWidth() : height;
        }

        setMeasuredDimension(width, height);

        mDiameter = Math.max(getMeasuredWidth(), getMeasuredHeight());

        mPadding = RADIO_PADDING_LAYOUT * mDiameter;//圆环与外边界间的空隙
    }

    /**
     * Nothing is positioned here; all content is painted in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }


    private Bitmap bitmap;

    /**
     * Paints in layers from back to front: the wheel rotated clockwise by mStartAngle about the
     * view centre, an optional white disc, the pointer at top centre, the centre disc and, when
     * not in action, the switch button. The wheel bitmap is placed at the top-left corner, so it
     * sits centred only when its size equals mDiameter.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.setRotate((float) mStartAngle, mDiameter / 2, mDiameter / 2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, matrix, paint);
        Paint paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.white_alpha70));

        if (onOff == 1 && !mIsAction) {
            canvas.drawCircle(mDiameter / 2, mDiameter / 2, mDiameter / 2, paint1);
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.pointer_temperature_bg);
        Bitmap bitmap = bitmapDrawable.getBitmap();

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);

        // The pointer sits at 12 o'clock, so whatever part of the wheel the rotation brings under
        // it is the selected temperature.
        canvas.drawBitmap(bitmap, (mDiameter - bitmapDrawable.getIntrinsicWidth()) / 2, 0, paint2);

        BitmapDrawable bitmapDrawable1 = (BitmapDrawable) getResources().getDrawable(R.drawable.pointer_temperature_bg);
        Bitmap bitmap1 = bitmapDrawable1.getBitmap();

        Paint paint3 = new Paint();
        paint2.setAntiAlias(true);

        canvas.drawBitmap(bitmap1, (mDiameter - bitmapDrawable.getIntrinsicWidth()) / 2, 0, paint3);

        BitmapDrawable bitmapDrawable2 = null;
        if (mIsAction) {
            bitmapDrawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.rgbw_pic_circle_blank);
        } else {
            bitmapDrawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.rgbw_pic_circle_gray);
        }

        // The sizes of the centre drawables are recorded on every frame; isSwitchTouch depends on
        // the mSwitchDiameter stored below.
        mSwitchBgDiameter = bitmapDrawable2.getIntrinsicWidth();

        Bitmap bitmap2 = bitmapDrawable2.getBitmap();

        Paint paint4 = new Paint();
        paint4.setAntiAlias(true);

        canvas.drawBitmap(bitmap2, (mDiameter - mSwitchBgDiameter) / 2, (mDiameter - mSwitchBgDiameter) / 2, paint4);

        BitmapDrawable bitmapDrawable3 = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_rgbw_switch_normal);
        mSwitchDiameter = bitmapDrawable3.getIntrinsicWidth();
        Bitmap bitmap3 = bitmapDrawable3.getBitmap();

        Paint paint5 = new Paint();
        paint5.setAntiAlias(true);

        if (!mIsAction) {
            canvas.drawBitmap(bitmap3, (mDiameter - mSwitchDiameter) / 2, (mDiameter - mSwitchDiameter) / 2, paint5);
        }
    }

    /**
     * Applies a state reported from outside. With isColorTemperatureChange, it animates to the new
     * angle, but only when the temperature or half differs and either a temperature was already
     * held or isOpenLight is set. Otherwise it jumps straight to the angle, truncated to whole
     * degrees, and redraws. Neither path calls the listener directly; the animation calls it with
     * 0 when it finishes.
     */
    public void initData(int onOff, int lightType, int colorTemperature, int value4, boolean isColorTemperatureChange, boolean isOpenLight) {

        AppLogger.getInstance().log((Object) ("colorTemperature:" + this.colorTemperature + " value3:" + colorTemperature + " value4:" + value4));
        this.onOff = onOff;

        if (isColorTemperatureChange) {
            if ((this.colorTemperature != colorTemperature || this.value4 != value4) && (this.colorTemperature != 0 || isOpenLight)) {
                this.colorTemperature = colorTemperature;
                this.value4 = value4;
                // 48 steps of 100 across 2200..7000, spread over 180 degrees, give 3.75 degrees
                // per step. The step count uses integer division before the cast, so 4650 maps
                // like 4600: 24 steps, 90 degrees, or -90 when value4 is not 1.
                int duty = (MAX_COLOR_TEMPERATURE - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE;
                double sctWheel = ((double) 180) / duty;
                double newStartAngle = 0;
                if (value4 == 1) { //0-180度
                    newStartAngle = ((double) ((this.colorTemperature - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE)) * sctWheel;
                } else {
                    newStartAngle = -(((double) ((this.colorTemperature - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE)) * sctWheel);
                }

                AppLogger.getInstance().log((Object) ("newStartAngle:" + newStartAngle + " mStartAngle:" + mStartAngle));
                if (newStartAngle != mStartAngle) {
                    // Any running animation is dropped first, so its remaining steps do not add to
                    // the new one.
                    this.removeCallbacks(mFlingRunnable);
                    mFlingRunnable = new AutoFlingRunnable(newStartAngle);
                    this.post(mFlingRunnable);
                }
            }
        } else {
            this.colorTemperature = colorTemperature;
            this.value4 = value4;
            int sctWheelDuty = (MAX_COLOR_TEMPERATURE - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE;
            double sctWheel = ((double) 180) / sctWheelDuty;
            double colorTemperatureTemp = 0;
            if (value4 == 1) { //0-180度
                colorTemperatureTemp = ((double) ((this.colorTemperature - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE)) * sctWheel;
                mStartAngle = (int) colorTemperatureTemp;
            } else {
                colorTemperatureTemp = ((double) ((this.colorTemperature - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE)) * sctWheel;
                mStartAngle = (int) -colorTemperatureTemp;
            }

            AppLogger.getInstance().log((Object) ("mStartAngle=" + mStartAngle + " value4=" + value4 + " value3=" + colorTemperature));
            invalidate();
        }
    }

    public void setIsAction(boolean action) {
        mIsAction = action;
        invalidate();
    }

    public void setOnCenterSwitchClickListener(OnCenterSwitchClickListener onCenterSwitchClickListener) {
        mOnCenterSwitchClickListener = onCenterSwitchClickListener;
    }

    /**
     * Rotation is done here, before the standard dispatch, so every move and up event turns the
     * wheel. Apart from the two early returns on ACTION_DOWN, each event then goes to
     * super.dispatchTouchEvent, which can pass it on to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mFirstX = x;
                mFirstY = y;
                mDownTime = System.currentTimeMillis();
                mTmpAngle = 0;

                // 触摸点在圆外不处理
                if (isCircleOutsideTouch(mFirstX, mFirstY)) {
                    // Returning false for ACTION_DOWN means this view receives none of the rest of
                    // this gesture.
                    return false;
                }
                // 如果当前已经在快速滚动
                if (isFling) {
                    // 移除快速滚动的回调
                    this.removeCallbacks(mFlingRunnable);
                    isFling = false;
                    // The down event is consumed without reaching onTouchEvent, so a touch that
                    // stops the animation does not also count as a tap.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // isAction 1 marks an ongoing drag, whose listener calls callBackColorTemperature
                // throttles.
                dealMove(x, y, 1);
                // 禁止父布局拦截触摸事件
                if (!isDisallowIntercept) {
                    isDisallowIntercept = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                // isAction 0 forces a listener call, provided the finger has moved past the tap
                // threshold.
                dealMove(x, y, 0);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                isDisallowIntercept = false;
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Rotates the wheel by the change in touch angle between the previous point and the current
     * one, then reports and redraws. getAngle only measures height above or below the centre, so
     * the sign flips on the left half: moving down on the right is clockwise, and moving down on
     * the left is counter-clockwise. Example: on the right half, a move from -10 to 0 adds 10
     * degrees; the same move on the left subtracts 10.
     */
    private void dealMove(float x, float y, int isAction) {
        float start = getAngle(mLastX, mLastY);
        float end = getAngle(x, y);
        //中心控制不计算角度
        if (isSwitchTouch(mFirstX, mFirstY)) {
            end = start;
        }
        // 如果是一、四象限，则直接end-start，角度值都是正值
        if (getQuadrant(x, y) == 1 || getQuadrant(x, y) == 4) {
            mStartAngle += (end - start);
            mTmpAngle = end;
        } else {
            // 二、三象限，色相角度值是负值
            mStartAngle += (start - end);
            mTmpAngle = end;
        }
        //如果点击范围除了中心按钮，其他区域
        if (!isSwitchTouch(mFirstX, mFirstY)) {
            //移动距离未超过阀值视为点击，不回调
            if (!isClick(x, y)) {
                callBackColorTemperature(isAction);
            }
        }

        AppLogger.getInstance().log((Object) ("mStartAngle:" + mStartAngle));

        // Touch handling clears the on flag, so the white overlay disappears at the next draw.
        onOff = 0;

        //重新布局
        requestLayout();
        invalidate();
        mLastX = x;
        mLastY = y;
    }

    /**
     * Consumes the whole gesture and handles taps on UP. Within 30 pixels of the down point, a tap
     * on the ring animates the tapped spot to the pointer, and a tap inside the switch calls
     * onCenterClick. Gestures that start on the switch let the parent intercept; other gestures
     * keep the parent from intercepting until the gesture ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isSwitchTouch(mFirstX, mFirstY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isSwitchTouch(mFirstX, mFirstY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                if (!isSwitchTouch(mFirstX, mFirstY)) {
                    //点击时将色环转到点击位置
                    if (isClick(event.getX(), event.getY())) {
                        mFlingRunnable = new AutoFlingRunnable(mTmpAngle, event.getX(), event.getY());
                        this.post(mFlingRunnable);
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (isClick(event.getX(), event.getY())) {
                        if (mOnCenterSwitchClickListener != null) {
                            mOnCenterSwitchClickListener.onCenterClick();
                        }
                    }
                }
                break;
            default:
                return true;
        }

        // Reached on UP and CANCEL; releases the parent lock taken during the gesture.
        if (!isSwitchTouch(mFirstX, mFirstY)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    /**
     * 根据触摸的位置，计算角度
     *
     * @param xTouch
     * @param yTouch
     * @return
     */
    private float getAngle(float xTouch, float yTouch) {
        double x = xTouch - (mDiameter / 2d);
        double y = yTouch - (mDiameter / 2d);
        return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
    }

    /**
     * 判断是否点击中心按钮
     *
     * @param xTouch
     * @param yTouch
     * @return
     */
    private boolean isSwitchTouch(float xTouch, float yTouch) {
        double x = xTouch - (mDiameter / 2d);
        double y = yTouch - (mDiameter / 2d);
        return Math.hypot(x, y) > (mSwitchDiameter / 2) ? false : true;
    }

    /**
     * True for points farther than the radius from the centre, that is, in the square's corners.
     */
    private boolean isCircleOutsideTouch(float xTouch, float yTouch) {
        double x = xTouch - (mDiameter / 2d);
        double y = yTouch - (mDiameter / 2d);
        return Math.hypot(x, y) > (mDiameter / 2) ? true : false;
    }

    /**
     * 判断点击和滑动的区域的最大距离
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isClick(float x, float y) {
        return Math.hypot(x - mFirstX, y - mFirstY) > minDistance ? false : true;
    }

    /**
     * 根据触摸的位置，计算十字坐标系的象限
     *
     * @param x
     * @param y
     * @return
     */
    private int getQuadrant(float x, float y) {
        int tmpX = (int) (x - mDiameter / 2);
        int tmpY = (int) (y - mDiameter / 2);
        if (tmpX >= 0) {
            return tmpY >= 0 ? 4 : 1;
        } else {
            return tmpY >= 0 ? 3 : 2;
        }

    }

    /**
     * Animates mStartAngle toward a target in steps of one fifth of the total difference, one step
     * every 30 ms on the view's message queue. angelPerSecond holds the total and needAngle what
     * is left. Each step is subtracted from mStartAngle, so a positive total turns the wheel
     * counter-clockwise.
     */
    private class AutoFlingRunnable implements Runnable {

        private float needAngle = 0;
        private float perNeedAngle = 0;
        private float angelPerSecond;
        private boolean mNeedControl = true;
        private float x;
        private float y;

        /**
         * 转到指定角度
         *
         * @param newStartAngle 目标角度
         */
        public AutoFlingRunnable(double newStartAngle) {
            mStartAngle = mStartAngle % 360;
            if (mStartAngle < 0) {
                mStartAngle = mStartAngle + 360;
            }
            if (newStartAngle < 0) {
                newStartAngle = 360 + newStartAngle;
            }
            angelPerSecond = (float) (mStartAngle - newStartAngle);
            AppLogger.getInstance().log((Object) ("mStartAngle：" + mStartAngle + " newStartAngle: " + newStartAngle));

            needAngle = angelPerSecond;
            mNeedControl = false;
        }


        /**
         * Turns a tap into the clockwise angle of the tapped point from 12 o'clock, in -180..180,
         * using getAngle's value and the quadrant. Example: a tap 30 degrees above the 3 o'clock
         * line gives -30 in quadrant 1, so 60; a tap 30 degrees below 9 o'clock gives 30 in
         * quadrant 3, so -120. Subtracting this from mStartAngle brings the tapped spot under the
         * pointer.
         */
        public AutoFlingRunnable(float angel, float x, float y) {
            this.angelPerSecond = angel;
            this.x = x;
            this.y = y;
            if (getQuadrant(x, y) == 1) {
                if (this.angelPerSecond <= 0) {
                    this.angelPerSecond = 90 - Math.abs(this.angelPerSecond);
                } else {
                    this.angelPerSecond = 90 - Math.abs(this.angelPerSecond);
                }
            } else if (getQuadrant(x, y) == 2) {
                if (this.angelPerSecond <= 0) {
                    this.angelPerSecond = -(90 - Math.abs(this.angelPerSecond));
                } else {
                    this.angelPerSecond = -(90 - Math.abs(this.angelPerSecond));
                }
            } else if (getQuadrant(x, y) == 3) {
                if (this.angelPerSecond <= 0) {
                    this.angelPerSecond = -(Math.abs(this.angelPerSecond) + 90);
                } else {
                    this.angelPerSecond = -(Math.abs(this.angelPerSecond) + 90);
                }
            } else if (getQuadrant(x, y) == 4) {
                if (this.angelPerSecond <= 0) {
                    this.angelPerSecond = Math.abs(this.angelPerSecond) + 90;
                } else {
                    this.angelPerSecond = Math.abs(this.angelPerSecond) + 90;
                }
            }
            needAngle = this.angelPerSecond;
        }


        /**
         * Takes one step, or the whole remainder when less than a step is left, and re-posts
         * itself after 30 ms until nothing remains. The step that empties needAngle clears isFling
         * and reports with isAction 0.
         */
        @Override
        public void run() {
            //剩余角度是否还够转动一步
            boolean nearFlingValue = (Math.abs(needAngle) - Math.abs(angelPerSecond / 5)) < 0 ? false : true;

            if (!nearFlingValue) {
                perNeedAngle = needAngle;
                needAngle = 0;
            } else {
                perNeedAngle = angelPerSecond / 5;
                needAngle -= angelPerSecond / 5;
            }
            isFling = true;
            mStartAngle -= perNeedAngle;
            // The remainder reaches exactly 0 either by a full step landing on it or by the branch
            // above assigning 0 for the last partial step.
            if (needAngle == 0) {
                isFling = false;
                callBackColorTemperature(0);
            } else {
                postDelayed(this, 30);
            }
            //重新布局
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置用于flingable使用的value
     *
     * @param flingableValue
     */
    public void setFlingableValue(int flingableValue) {
        mFlingableValue = flingableValue;
    }

    /**
     * onMeasure overwrites this with a twelfth of the diameter on the next measure.
     */
    public void setPadding(float padding) {
        mPadding = padding;
    }

    /**
     * Smaller of the screen's width and height in pixels, used as the side length when layout
     * gives no exact size and no minimum.
     */
    private int getDefaultWidth() {
        String wser = Context.WINDOW_SERVICE;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(wser);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Reads the colour of the unrotated wheel bitmap at a quarter of its width from its centre, in
     * the direction that the rotation by mStartAngle currently brings under the pointer. Negative
     * angles are first mapped into one turn, so -90 becomes 270, which samples the point right of
     * centre, while 0 samples straight above. Both offsets scale with the bitmap width.
     */
    public int getTemperatureColor() {
        double startAngle = mStartAngle;

        if (startAngle < 0) {
            startAngle = 360 - (Math.abs(startAngle) % 360);
        } else {
            startAngle = Math.abs(startAngle) % 360;
        }

        Bitmap bitmap1 = bitmap;
        int bitmapWidth = bitmap1.getWidth();
        int bitmapHeight = bitmap1.getHeight();
        int centerX = bitmapWidth / 2;
        int centerY = bitmapHeight / 2;
        return bitmap1.getPixel((int) (centerX - (bitmapWidth * Math.sin(startAngle * Math.PI / 180)) / 4), (int) (centerY - ((bitmapWidth) * Math.cos(startAngle * Math.PI / 180)) / 4));
    }

    /**
     * Does the same sampling for a given temperature instead of the current angle, taking the half
     * from the field value4 and truncating the angle to whole degrees. Example: 4600 gives 90
     * degrees, which samples left of centre when value4 is 1 and right of centre otherwise.
     */
    public int getTemperatureColor(int colorTemperature) {

        double startAngle = 0;
        int duty = (MAX_COLOR_TEMPERATURE - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE;
        double sctWheel = ((double) 180) / duty;
        if (value4 == 1) { //0-180度
            startAngle = (int) (((double) ((colorTemperature - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE)) * sctWheel);
        } else {
            startAngle = (int) -(((double) ((colorTemperature - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE)) * sctWheel);
        }

        if (startAngle < 0) {
            startAngle = 360 - (Math.abs(startAngle) % 360);
        } else {
            startAngle = Math.abs(startAngle) % 360;
        }

        Bitmap bitmap1 = bitmap;
        int bitmapWidth = bitmap1.getWidth();
        int bitmapHeight = bitmap1.getHeight();
        int centerX = bitmapWidth / 2;
        int centerY = bitmapHeight / 2;
        return bitmap1.getPixel((int) (centerX - (bitmapWidth * Math.sin(startAngle * Math.PI / 180)) / 4), (int) (centerY - ((bitmapWidth) * Math.cos(startAngle * Math.PI / 180)) / 4));
    }

    /**
     * 回调色温
     *
     * @param isAction 0：抬起，1：使用中
     */
    public void callBackColorTemperature(int isAction) {
        setColorTemperatureByAngle();

        long nowTimeL = System.currentTimeMillis();
        if ((Math.abs((int) mLastAngle - (int) mStartAngle) > CALLBACK_ANGLE && Math.abs(nowTimeL - mLastTime) > CALLBACK_TIME) || (Math.abs((int) mLastAngle - (int) mStartAngle) > CALLBACK_MAX_ANGLE || isAction == 0)) {
            mLastAngle = mStartAngle;
            mLastTime = nowTimeL;

            value4 = getValue4();

            if (mOnColorTemperatureChangeListener != null) {
                mOnColorTemperatureChangeListener.onColorTemperatureChange(colorTemperature, value4, isAction);
            }
        }
    }

    /**
     * Java's % keeps the sign of mStartAngle, so ranges on both sides are tested: 1 for a
     * remainder in 0..180 or -360..-180, and 0 for -180..0 or 180..360. Example: -200 leaves -200,
     * which is 160 one turn up, so 1.
     */
    public int getValue4() {
        int value4 = 0;
        if (mStartAngle % 360 >= 0 && mStartAngle % 360 < 180 || mStartAngle % 360 >= -360 && mStartAngle % 360 < -180) {
            value4 = 1;
        }
        if (mStartAngle % 360 >= -180 && mStartAngle % 360 < 0 || mStartAngle % 360 >= 180 && mStartAngle % 360 < 360) {
            value4 = 0;
        }
        return value4;
    }

    /**
     * Maps the absolute whole-degree remainder to a temperature that rises from 2200 at 0 to 7000
     * at 180 and falls again over the second half, rounding down to steps of 3.75 degrees.
     * Example: 90 gives 2200 + 24 * 100 = 4600, and 270 gives 360 - 270 = 90, so also 4600. -200
     * uses 200, so 160 and 6400, the same result as +160.
     */
    private void setColorTemperatureByAngle() {
        int tempAngle = (int) Math.abs(mStartAngle % 360);
        int duty = (MAX_COLOR_TEMPERATURE - MIN_COLOR_TEMPERATURE) / COLOR_TEMPERATURE_INCREASE;
        double sctWheel = ((double) 180) / duty;
        if (tempAngle >= 0 && tempAngle < 180) { //0-180度
            colorTemperature = MIN_COLOR_TEMPERATURE + COLOR_TEMPERATURE_INCREASE * (int) ((double) tempAngle / sctWheel);
            value4 = 1;
        }
        if (tempAngle >= 180 && tempAngle < 360) {
            colorTemperature = MIN_COLOR_TEMPERATURE + COLOR_TEMPERATURE_INCREASE * (int) ((double) (360 - tempAngle) / sctWheel);
            value4 = 0;
        }
        // Replaces the half set in the branches above with the sign-aware result.
        value4 = getValue4();
        AppLogger.getInstance().log((Object) ("mStartAngle:" + mStartAngle + " tempAngle:" + tempAngle + " colorTemperature:" + colorTemperature + " value4:" + value4));
    }

    public double getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    private OnCenterSwitchClickListener mOnCenterSwitchClickListener;
    private OnColorTemperatureChangeListener mOnColorTemperatureChangeListener;

    public void setOnColorTemperatureChangeListener(OnColorTemperatureChangeListener onColorTemperatureChangeListener) {
        mOnColorTemperatureChangeListener = onColorTemperatureChangeListener;
    }

    /**
     * 中心按钮点击开关事件
     */
    public interface OnCenterSwitchClickListener {
        void onCenterClick();
    }

    /**
     * 色温回调
     */
    public interface OnColorTemperatureChangeListener {
        /**
         * Receives the temperature, the half flag from getValue4, and 1 during a drag or 0 on
         * release and when an animation ends.
         */
        void onColorTemperatureChange(int value3, int value4, int isAction);
    }

    /**
     * Call only once the view is no longer drawn or sampled, because onDraw and both
     * getTemperatureColor methods read this bitmap.
     */
    public void release() {
        bitmap = null;
    }
}
