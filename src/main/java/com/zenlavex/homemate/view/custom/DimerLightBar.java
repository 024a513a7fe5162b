/*
 * Draws a vertical dimmer bar: a rounded background in bgColor, filled from the bottom with a
 * gradient whose height is progress/maxProgress of the bar, plus a sun icon near the bottom. Each
 * draw paints the background into the dst bitmap and the fill into the src bitmap. It then blends
 * src onto dst with SRC_ATOP so the fill takes the rounded shape, and copies dst to the screen.
 * Touch sets progress from the finger's height in the bar; a press in the side margins is kept
 * only if the finger then moves mostly vertically. LightBarListener hears of a change only when
 * the value differs from the last one reported.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.ViewConfiguration;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.DensityUtil;
import com.smarthome.mumbiplug.R;

/**
 * 动画改变 画笔方式
 */

public class DimerLightBar extends View {
    private static final int MIN_PROGRESS = 1;
    private static final int MAX_PROGRESS = 100;
    /**
     * Inner end of the sun's rays; each ray runs from 28 to 40 px from the sun's center.
     */
    protected static final float STROKE_WIDTH = 28;
    /**
     * Feeds the minimum top and bottom padding in getMinPadding.
     */
    protected static final float RADIUS = 42;
    /**
     * Fill alpha set by off() and on(); the background is drawn at full alpha in both states.
     */
    protected static final int ALPHA_OFF = 75;
    protected static final int ALPHA_ON = 255;
    protected Paint mPaint;
    private boolean isGroup = false;

    protected int progress = 50;

    protected int minProgress = MIN_PROGRESS;
    protected int maxProgress = MAX_PROGRESS;
    /**
     * Bitmap对象：该对象充当了画布的功能，它将几何图形、文字绘制在其中，而该对象又与一个Canvas对象进行了关联，
     * Canvas对象中调用的draw系列方法执行绘图动作(相当于使用画笔帮我们完成绘图)，
     * 最终会映射到Bitmap上，我们也就达到了在Bitmap上绘图的目的
     */
    private Bitmap dst;
    /**
     * Both bitmaps are created once at the bar size and repainted every frame: dst holds the
     * background, src the fill.
     */
    private Bitmap src;

    protected int startColor = Color.parseColor("#0DF7F7F7");
    protected int endColor = Color.parseColor("#FFFFFF");

    protected boolean hasMinPadding = true;

    protected LightBarListener lightBarListener;

    protected RectF rectF;

    protected float mBarWidth;
    protected float mBarHeight;
    protected float radiusRect;
    protected float paddingTop;

    /**
     * Distance from the bar bottom up to the sun's center.
     */
    private float marginBottom = 90;

    private float circleRadius = 20;
    private float circleStrokeWidth = 4;
    /**
     * 状态
     */
    protected int bgColor;
    protected int alpha = ALPHA_ON;

    public DimerLightBar(Context context) {
        super(context);
        initPaint(context, null);
    }

    public DimerLightBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public DimerLightBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }


    private void initPaint(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(5);
        mPaint.setAntiAlias(true);
        bgColor = context.getResources().getColor(R.color.gray_item);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightBar);
            if (typedArray != null) {
                // Attributes are read by index within R.styleable.LightBar, each with the default
                // shown as fallback.
                mBarWidth = typedArray.getDimension(4, 0);
                mBarHeight = typedArray.getDimension(3, 0);
                radiusRect = typedArray.getDimension(6, 0);
                startColor = typedArray.getColor(8, Color.parseColor("#0DF7F7F7"));
                endColor = typedArray.getColor(1, Color.parseColor("#FFFFFF"));
                bgColor = typedArray.getColor(0, bgColor);
                hasMinPadding = typedArray.getBoolean(2, true);
                typedArray.recycle();
            }
        }
        // adjust width and height
        if (mBarWidth == 0 || mBarHeight == 0) {
            // Without a size from attributes the bar takes 40% of the screen height, with a third
            // of that as width: a 2000 px screen gives 800 by about 266.7.
            int screenHeight = DensityUtil.getScreenHeight(context);
            mBarHeight = (int) (screenHeight * 0.4);
            //设置高宽比为3
            mBarWidth = mBarHeight / (float) 3;
            AppLogger.getInstance().info("screen height:" + screenHeight + ", mBarHeight:" + mBarHeight + ", mBarWidth:" + mBarWidth);
        }
        // Has to follow the size fallback, since both bitmaps are sized from mBarWidth and
        // mBarHeight.
        dst = Bitmap.createBitmap((int) mBarWidth, (int) mBarHeight, Bitmap.Config.ARGB_4444);
        src = Bitmap.createBitmap((int) mBarWidth, (int) mBarHeight, Bitmap.Config.ARGB_4444);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 第一次对齐padding
        if (hasMinPadding) {
            // Raises top and bottom padding to getMinPadding() when either is smaller; left and
            // right are passed back unchanged.
            int minPadding = getMinPadding();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int mPaddingLeft = getPaddingLeft();
            int mPaddingRight = getPaddingRight();
            if (paddingTop < minPadding || paddingBottom < minPadding) {
                AppLogger.getInstance().info("reset padding by original paddingTop:" + paddingTop + ", paddingBottom" + paddingBottom + ", minPadding:" +
                        minPadding);
                if (paddingTop < minPadding) {
                    paddingTop = minPadding;
                }
                if (paddingBottom < minPadding) {
                    paddingBottom = minPadding;
                }
                setPadding(mPaddingLeft, paddingTop, mPaddingRight, paddingBottom);
            }
        }
    }

    public void on() {
        alpha = ALPHA_ON;
        invalidate();
    }

    public void off() {
        alpha = ALPHA_OFF;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs: the size is always the bar plus padding.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + (int) mBarWidth, getPaddingTop()
                + getPaddingBottom() + (int) mBarHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, top + (int) mBarHeight + getPaddingBottom());
    }

    /**
     * 初始化bmp dst bg
     */
    private void initDst(RectF rect) {
        RectF dstRectF = new RectF(0, 0, rect.width(), rect.height());
        Canvas dstCanvas = new Canvas(dst);
        // CLEAR wipes the bitmap to transparent so nothing from the previous frame remains under
        // the new rounded rectangle.
        mPaint.setColor(0x00000000);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        dstCanvas.drawPaint(mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mPaint.setColor(bgColor);
        mPaint.setAlpha(ALPHA_ON);
        dstCanvas.drawRoundRect(dstRectF, radiusRect, radiusRect, mPaint);
    }

    /**
     * 初始化bmp src fill
     *
     * @param srcHeight 高度
     */
    private void initSrc(float srcHeight) {
        // Covers the bottom srcHeight pixels of the bitmap; srcHeight 200 on an 800 px bar spans y
        // 600 to 800.
        RectF srcRectF = new RectF(0, rectF.height() - srcHeight, rectF.width(), rectF.height());
        Canvas srcCanvas = new Canvas(src);
        mPaint.setColor(0x00000000);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        srcCanvas.drawPaint(mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mPaint.setColor(0xFFFFFFFF);
        // The gradient runs from startColor at the bar bottom to endColor at its top over the full
        // bar height, so a given spot keeps its color at any progress.
        LinearGradient mShader = new LinearGradient(rectF.centerX(), rectF.height(), rectF.centerX(), 0,
                startColor, endColor, Shader.TileMode.MIRROR);
        mPaint.setShader(mShader);
        mPaint.setAlpha(alpha);
        srcCanvas.drawRect(srcRectF, mPaint);
        // The shader is removed because mPaint is shared with the background and sun drawing.
        mPaint.setShader(null);
    }

    public void setLightBarListener(LightBarListener lightBarListener) {
        this.lightBarListener = lightBarListener;
    }

    /**
     * Clamps into minProgress..maxProgress before notifying; an unchanged value neither notifies
     * nor redraws.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress < minProgress) {
            this.progress = minProgress;
        }
        if (this.progress > maxProgress) {
            this.progress = maxProgress;
        }
        onProgressChange(this.progress);
    }

    public void setMaxProgress(int maxProgress) {
        // Values not above minProgress are logged and ignored.
        if (maxProgress <= minProgress) {
            AppLogger.getInstance().warn("the maxProgess you set is invalid:" + maxProgress);
            return;
        }
        this.maxProgress = maxProgress;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setMinProgress(int minProgress) {
        // Only negative values are refused, and they are logged.
        if (minProgress < 0) {
            AppLogger.getInstance().warn("the minProgress you set is invalid:" + minProgress);
            return;
        }
        this.minProgress = minProgress;
    }

    protected float downX, downY;
    protected boolean isClick, isClickRectOutValide, isDecided, isValidControl;
    protected int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks changes in this gesture as coming from the user; this is undone if the
                // press is outside the bar.
                isFromUser = true;
                // Returning false for a press outside the bar widened by 20 px each side means the
                // view gets no further events of that gesture.
                if (!isNeedHandleSection(event)) {
                    isFromUser = false;
                    return false;
                }

                // A press that got this far lies in the widened bar, so it also passes this 20/100
                // px test; the exact-rect test below fails only in the 20 px side strips, and such
                // a press waits for a direction check.
                isClick = isValid(rectF, event, 20, 100);
                if (isClick) {
                    if (!isValid(rectF, event, 0, 0)) {
                        isClickRectOutValide = true;
                    }
                }
                // The value jumps to the press point at once, before any movement.
                progress = getProgress(event);
                onStartTrackingTouch();
                onProgressChange(progress);
                if (isClick) {
                    isValidControl = true;
                    downX = event.getX();
                    downY = event.getY();
                    // Keeps parent views from intercepting the gesture while the bar handles it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isFromUser = false;
                // The final value is reported only if the gesture stayed with the bar; the flags
                // are reset for the next gesture either way.
                if (isClick && isValidControl) {
                    progress = getProgress(event);
                    onProgressChange(progress);
                    onStopTrackingTouch();
                }
                isClick = isDecided = isValidControl = isClickRectOutValide = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isClick) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    // For a press in a side strip, the first move beyond touchSlop on either axis
                    // decides: with slop 8, dx 12 and dy 5 give the gesture up, while dx 5 and dy
                    // 12 keep it. A press inside the bar is decided at once.
                    if (isClickRectOutValide && !isDecided) {
                        if (dx > touchSlop || dy > touchSlop) {
                            if (dx >= dy) {
                                isValidControl = false;
                                isDecided = true;
                            } else {
                                isValidControl = true;
                                isDecided = true;
                            }
                        }
                    } else if (!isClickRectOutValide) {
                        isDecided = true;
                        isValidControl = true;
                    }
                    if (isDecided) {
                        if (isValidControl) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            progress = getProgress(event);
                            onProgressChange(progress);
                        } else {
                            // Lets the parent intercept from now on and leaves the rest of the
                            // gesture to it.
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    }
                }
                break;
        }
        return true;
    }

    protected boolean isNeedHandleSection(MotionEvent event) {
        // rectF is set in onDraw, so this test relies on the view having been drawn once.
        RectF mRect = new RectF(rectF.left - 20, rectF.top, rectF.right + 20, rectF.bottom);
        if (mRect.contains(event.getX(), event.getY())) {
            return true;
        }
        return false;
    }

    private int lastProgress;
    private boolean isFromUser;

    private void onProgressChange(int progress) {
        // lastProgress starts at 0, so any first value other than 0 is reported.
        if (lastProgress != progress) {
            lastProgress = progress;
            if (lightBarListener != null) {
                // isFromUser is true only from a press on the bar until its release or cancel.
                lightBarListener.onProgressChanged(progress, isFromUser, isGroup);
            }
            invalidate();
        }
    }

    private void onStartTrackingTouch() {
        if (lightBarListener != null) {
            lightBarListener.onStartTrackingTouch(progress, isGroup);
        }
    }

    private void onStopTrackingTouch() {
        if (lightBarListener != null) {
            lightBarListener.onStopTrackingTouch(progress, isGroup);
        }
    }

    private boolean isValid(RectF rectF, MotionEvent event, float dx, float dy) {
        if (rectF == null || event == null) {
            return false;
        }
        RectF newRectF = new RectF(rectF.left - dx, rectF.top - dy, rectF.right + dx, rectF.bottom + dy);
        if (newRectF.contains(event.getX(), event.getY())) {
            return true;
        }
        return false;
    }

    private int getProgress(MotionEvent event) {
        float touchEventY = event.getY();
        // y is clamped to the bar and its distance up from the bottom is scaled: on a 400 px bar
        // with maxProgress 100, a touch 100 px above the bottom gives 25, and one at or below the
        // bottom gives 0, raised to minProgress.
        if (touchEventY > rectF.bottom) {
            touchEventY = rectF.bottom;
        } else if (touchEventY < rectF.top) {
            touchEventY = rectF.top;
        }
        int progress = (int) (Math.abs(touchEventY - rectF.bottom) / mBarHeight * maxProgress);
        if (progress < minProgress) {
            progress = minProgress;
        } else if (progress > maxProgress) {
            progress = maxProgress;
        }
        return progress;
    }

    /**
     * view宽，高
     */
    protected int mWidth;
    protected int mHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Size is read at the first draw that has a nonzero size and reused after that.
        if (mWidth == 0 || mHeight == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
        }
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        paddingTop = getPaddingTop();
        // The bar is centered horizontally, with its top at the top padding.
        rectF = new RectF(mWidth / 2 - mBarWidth / 2, paddingTop, mWidth / 2 + mBarWidth / 2, paddingTop + mBarHeight);
        drawCanvas(canvas);
    }

    protected void drawCanvas(Canvas canvas) {
        initDst(rectF);
        initSrc(getHeightByProgress(progress));
        Canvas dstCanvas = new Canvas(dst);
        mPaint.setColor(-1);
        // SRC_ATOP keeps src only where dst is opaque, which clips the fill to the rounded
        // background and leaves the background showing elsewhere.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        dstCanvas.drawBitmap(src, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.drawBitmap(dst, rectF.left, rectF.top, mPaint);
        drawSun(canvas);
        canvas.save();
        canvas.restore();
    }

    /**
     * Leaves mPaint in FILL style, which the next frame's background rectangle is drawn with.
     */
    protected void drawSun(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.white));
        float strokeWidth = circleStrokeWidth;
        float x = rectF.centerX();
        float y = rectF.bottom - marginBottom;
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, circleRadius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Eight rotations of 45 degrees add up to 360, so the canvas ends in its starting
        // orientation.
        for (int i = 0; i < 8; i++) {
            canvas.drawLine(x, y - STROKE_WIDTH, x, y - 40, mPaint);
            canvas.rotate(45, x, y);
        }
    }


    private float getHeightByProgress(int progress) {
        float precent = getPercent(progress);
        return mBarHeight * precent;
    }

    protected float getPercent(int progress) {
        // Float division: progress 50 with maxProgress 100 gives 0.5, so the fill is half the bar
        // height.
        return Float.valueOf(progress) / maxProgress;
    }

    protected int getMinPadding() {
        int minPadding = 0;
        if (hasMinPadding) {
            // Width 266.7 gives round(66.7) - 10 = 57 and minPadding ceil(57 + 21) = 78; a width
            // below 42 makes this 0 or less, so 42 is used and the result is 63.
            float arcDiameter = Math.round(mBarWidth / 4) - 10;
            if (arcDiameter <= 0) {
                arcDiameter = RADIUS;
            }
            minPadding = (int) Math.ceil(arcDiameter + RADIUS / 2);
        }
        return minPadding;
    }

    /**
     * onProgressChanged follows each new value; onStartTrackingTouch and onStopTrackingTouch
     * bracket a touch gesture, the stop only if the bar kept the gesture.
     */
    public interface LightBarListener {
        void onProgressChanged(int progress, boolean isFromUser, boolean isGroup);

        void onStartTrackingTouch(int progress, boolean isGroup);

        void onStopTrackingTouch(int progress, boolean isGroup);
    }
}
