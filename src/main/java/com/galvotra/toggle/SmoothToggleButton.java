/*
 * Draws a pill-shaped Android toggle switch and animates it with a Rebound spring whose value runs
 * from 0 (off) to 1 (on). Each spring update is turned into a knob position, an inner off-colored
 * track height and a border color blended from the idle border color to the on color, and then
 * drawn in onDraw. Geometry comes from the laid-out size in pre-draw listeners, because width and
 * height are unknown at construction. Clicks pass through a private dispatcher that flips the
 * state, drives the spring, notifies the toggle listener and then any ordinary click listener.
 */
package com.galvotra.toggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.lang.ref.WeakReference;

public class SmoothToggleButton extends View {
    /**
     * Spring value 0 is the off position and 1 the on position; updateAnimationFrame maps every
     * value in between to drawing state.
     */
    private Spring spring;
    /**
     * Height of the off-colored inner track: the full inner height when off and 0 when on, so the
     * border color shows through as the on fill.
     */
    private int trackHeight;
    private int knobRadius;
    private int centerY;
    private int knobX;
    private int startX;
    private int endX;
    private Paint paint;
    private RectF rect;
    /**
     * Works as a one-shot flag: setToggleStatus sets it back to true after each change, so a false
     * value affects only the next change.
     */
    private boolean canAnimate;
    private int statusOnColor,statusOffColor;
    /**
     * borderColor is the color currently drawn, possibly mid-blend; idleBorderColor is the
     * off-state color the blend starts from.
     */
    private int borderColor,idleBorderColor;private int borderWidth;
    private int indicatorColor ;
    private boolean initialized;private boolean checked = false;
    private static final int DEFAULT_FLAG = 1;






    public SmoothToggleButton(Context context) {
        super(context);
        initView(context);
    }

    public SmoothToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmoothToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setStatusOnColor(int color) {
        this.statusOnColor = color;
        this.invalidate();
    }

    public int getStatusOnColor() {
        return statusOnColor;
    }

    public void setStatusOffColor(int color) {
        this.statusOffColor = color;
        postInvalidate();
    }

    public int getStatusOffColor() {
        return statusOffColor;
    }

    public void setBorderColor(int b) {
        this.idleBorderColor = this.borderColor = b;
        postInvalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        postInvalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setCheckedWithAnimation(boolean checked) {
        applyChecked(checked, true);
    }

    private OnToggleListener onToggleSwitchListener;

    /**
     * Holds the button only weakly, so a queued message does not keep the view reachable; a
     * message with what 1001 snaps the button to checked without animation.
     */
    private static class ToggleHandler extends Handler {
        private WeakReference<SmoothToggleButton> toggleButtonReference;
        public ToggleHandler(SmoothToggleButton button) {
            super();
            toggleButtonReference = new WeakReference<SmoothToggleButton>(button);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1001) {
                SmoothToggleButton button = toggleButtonReference.get();
                if(button != null)
                    button.setWithNoAnimationState(true);
            }
        }
    }

    /**
     * Returns early when the state is unchanged, so nothing moves; unlike a click, this path does
     * not call onToggleSwitchListener.
     */
    public void applyChecked(boolean checked, boolean animate) {
        if (checked == this.checked) return;
        this.checked = checked;
        this.canAnimate = animate;
        setToggleStatus(this.checked);
    }

    public void setChecked(boolean checked, boolean animate) {
        applyChecked(checked, animate);
    }

    /**
     * The one-argument form always animates.
     */
    public void setChecked(boolean checked) {
        setCheckedWithAnimation(checked);
    }

    public void setIndictorColor(int color) {
        this.indicatorColor = color;
        postInvalidate();
    }

    public int getIndictorColor() {
        return indicatorColor;
    }

    /**
     * The value lasts only until the next state change, because setToggleStatus resets it to true.
     */
    public void setCanAnimate(boolean canAnimate) {
        this.canAnimate = canAnimate;
    }

    public boolean isCanAnimate() {
        return canAnimate;
    }

    private void initView(Context ctx) {
        canAnimate = true;
        statusOnColor = Color.parseColor("#0CC156");
        idleBorderColor = Color.parseColor("#B4B4B4"); this.borderColor = idleBorderColor;
        statusOffColor = Color.WHITE;
        borderWidth = dpToPx(ctx, 1);
        indicatorColor = Color.WHITE;
        checked = false;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Each view gets its own SpringSystem; the low friction makes the spring overshoot, so
        // values can briefly leave 0..1.
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 5));


        clickDispatcher = new ClickDispatcher();
        // Calls the superclass directly so that no delegate is set yet; the dispatcher itself must
        // be the registered listener for toggling to work.
        super.setOnClickListener(clickDispatcher);


        // Width and height are known by the first pre-draw; getInitialValues also allocates rect,
        // which onDraw needs. Removing the listener makes it run once.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                getInitialValues();
                return true;
            }});
    }

    /**
     * Animated changes only move the spring's end value and frames arrive through the spring
     * listener. Instant changes snap the drawing at the next pre-draw and set the spring's current
     * value, so a later animation starts from the new end.
     */
    protected void setToggleStatus(boolean checked) {
        if (checked) {
            if (canAnimate) {
                spring.setEndValue(1);
            } else {
                setWithNoAnimationState(checked);
                spring.setCurrentValue(1);
            }
        } else {
            if (canAnimate) {
                spring.setEndValue(0);
            } else {
                setWithNoAnimationState(checked);
                spring.setCurrentValue(0);
            }
        }

        canAnimate = true;
    }

    /**
     * Recomputes geometry, which resets the knob to the off position, and then overwrites knob,
     * track and border for the final state before redrawing.
     */
    void setWithNoAnimationState(final boolean checked) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                getInitialValues();

                if (checked) {
                    knobX = endX;
                    trackHeight = 0;
                    borderColor = statusOnColor;
                    invalidate();
                } else {
                    knobX = startX;
                    // The full inner height; for example, height 64 and border 2 give 60.
                    trackHeight = getHeight() - (borderWidth * 2);
                    borderColor = idleBorderColor;
                    invalidate();
                }

                return true;
            }});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Spring updates reach updateAnimationFrame only through this listener, which is added
        // when the view is attached.
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                double output = spring.getCurrentValue();
                updateAnimationFrame(output);
            }
        });
    }

    /**
     * Example with width 200, height 64 and border 2 (startX 32, endX 168): value 0.5 gives knobX
     * 100 and trackHeight 30.
     */
    protected void updateAnimationFrame(double value) {
        knobX = (int) SpringUtil.mapValueFromRangeToRange(value, 0, 1, startX, endX);
        int viewHeight = getHeight();
        trackHeight = (int) SpringUtil.mapValueFromRangeToRange(1-value, 0, 1, 0, viewHeight - (borderWidth * 2));


        int red1 = Color.red(idleBorderColor);
        int green1 = Color.green(idleBorderColor);
        int blue1 = Color.blue(idleBorderColor);

        int red2 = Color.red(statusOnColor);
        int green2 = Color.green(statusOnColor);
        int blue2 = Color.blue(statusOnColor);

        // Overshoot can push channels outside 0..255; for example, idle red 200, on red 0 and
        // value 1.1 give -20, which is clamped to 0.
        int redValue = (int) SpringUtil.mapValueFromRangeToRange(value, 0, 1, red1, red2);
        int greenValue = (int) SpringUtil.mapValueFromRangeToRange(value, 0, 1, green1, green2);
        int blueValue = (int) SpringUtil.mapValueFromRangeToRange(value, 0, 1, blue1, blue2);

        // Color.rgb makes the result fully opaque, so any alpha in the two source colors is
        // dropped.
        borderColor = Color.rgb(clampColorComponent(redValue), clampColorComponent(greenValue), clampColorComponent(blueValue));

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn in order: the border-colored pill, the off-colored track, a border ring
        // around the knob, and the knob itself. A corner radius of half the height gives round
        // ends.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        rect.set(0, 0, w, h);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);

        // Guards the division below when the view is too narrow for the knob to travel.
        int extend = endX <= startX ?  1 : endX - startX;
        // The track's left edge follows the knob, and its right edge moves from endX+knobRadius
        // (off) to endX (on). For example, knobX 100 gives 168 + 30*68/136 = 183, using integer
        // division.
        rect.set(knobX-knobRadius,
                centerY - trackHeight / 2,
                endX + knobRadius * (endX-knobX) / extend,
                centerY + trackHeight / 2);
        paint.setColor(statusOffColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);

        rect.set(knobX-knobRadius - borderWidth,
                centerY - knobRadius - borderWidth,
                knobX + knobRadius + borderWidth,
                centerY + knobRadius + borderWidth);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);

        rect.set(knobX-knobRadius,
                centerY - knobRadius,
                knobX + knobRadius,
                centerY + knobRadius);
        paint.setColor(indicatorColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the spring when the view leaves the window.
        super.onDetachedFromWindow();
        spring.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Fits the knob inside the border. For example, width 200, height 64 and border 2 give radius
     * 30, startX 32, endX 168 and centerY 32. It always resets the knob to the off position and
     * the track to full height, whatever the checked state.
     */
    private void getInitialValues() {
        int width = getWidth();
        int height = getHeight();
        knobRadius = (height - (borderWidth * 2)) / 2;
        knobX = knobRadius + borderWidth;
        centerY = knobRadius + borderWidth;
        startX = knobRadius + borderWidth;
        endX = width - knobRadius - borderWidth;
        trackHeight = knobRadius * 2;
        rect = new RectF();
    }

    private ClickDispatcher clickDispatcher;
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickDispatcher.setDelegate(l);
        super.setOnClickListener(clickDispatcher);
    }

    public interface OnToggleListener {
        void onToggled(View view, boolean checked);
    }

    public OnToggleListener getOnToggleSwitchListener() {
        return onToggleSwitchListener;
    }

    public void setOnToggleSwitchListener(OnToggleListener onToggleSwitchListener) {
        this.onToggleSwitchListener = onToggleSwitchListener;
    }

    /**
     * The toggle listener runs after the state and spring have changed, so it sees the new value;
     * the delegate runs last.
     */
    private class ClickDispatcher implements OnClickListener {
        private OnClickListener delegate;
        public OnClickListener getDelegate() {return delegate;}
        public void setDelegate(OnClickListener delegate) {this.delegate = delegate;}
        @Override
        public void onClick(View v) {
            // Flips the field directly instead of going through applyChecked, and uses whatever
            // canAnimate currently holds.
            checked = !checked;
            setToggleStatus(checked);
            if (onToggleSwitchListener != null) {
                onToggleSwitchListener.onToggled(SmoothToggleButton.this, checked);
            }
            if (delegate != null)
                delegate.onClick(v);
        }
    }

    /**
     * Adds 0.5 to round to the nearest pixel; for example, 1dp at density 2.75 is 3.25, which
     * becomes 3.
     */
    private static final int dpToPx(Context ctx, float dp) {
        WindowManager windowManager = (WindowManager) ctx.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        return (int) (dp * displaymetrics.density + 0.5);
    }

    // Limits a color channel to the 0..255 range.
    private int clampColorComponent(int value) {
        if (value < 0) {
            value = 0;
        }
        return value > 255 ? 255 : value;
    }
}
