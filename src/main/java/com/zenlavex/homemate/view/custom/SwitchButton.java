/*
 * Draws an on/off switch as a rounded track in the on or off colour, with a white thumb at its
 * right or left end, half transparent when disabled. performClick is the single entry for clicks.
 * It either defers to a plain OnClickListener, or flips the state (when clickChangeState is true)
 * and then reports the resulting state to the OnSwitchButtonOnOffListener. setIsOn changes the
 * state without notifying anyone, so setting it from data doesn't trigger the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;

/**
 * On/off switch drawn as a rounded track with a round thumb. A click flips it (unless
 * setClickChangeState(false): then the listener decides and calls setIsOn) and tells the
 * OnSwitchButtonOnOffListener; a screen that sets its own OnClickListener gets the click instead.
 */
public class SwitchButton extends View {
    /**
     * Size in dp requested when the parent leaves it free.
     */
    private static final int DEFAULT_WIDTH_DP = 51;
    private static final int DEFAULT_HEIGHT_DP = 31;

    private boolean isOn = false;
    /**
     * True: a click flips isOn before the listener hears of it.
     */
    private boolean clickChangeState = true;
    private OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Track colours read from resources in the constructor.
     */
    private int onColor;
    private int offColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = ContextCompat.getColor(context, R.color.green);
        offColor = ContextCompat.getColor(context, R.color.gray_white);
        // Clickable, so touches reach performClick.
        setClickable(true);
    }

    public boolean isOn() {
        return isOn;
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
        invalidate();
    }

    /**
     * @param animate kept for the callers; the thumb moves at once
     */
    public void setIsOn(boolean isOn, boolean animate) {
        setIsOn(isOn);
    }

    /**
     * @param clickChangeState false: a click does not flip the switch, it only calls the listener
     *                         with the current state
     */
    public void setClickChangeState(boolean clickChangeState) {
        this.clickChangeState = clickChangeState;
    }

    public void setOnSwitchButtonOnOffListener(OnSwitchButtonOnOffListener onSwitchButtonOnOffListener) {
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
    }

    @Override
    public boolean performClick() {
        // With an OnClickListener set, the click goes only to it: no flip and no
        // OnSwitchButtonOnOffListener call.
        if (hasOnClickListeners()) {
            return super.performClick();
        }
        if (clickChangeState) {
            setIsOn(!isOn);
        }
        if (onSwitchButtonOnOffListener != null) {
            // The view is passed twice, as switch and as plain view; isOn is the state after any
            // flip.
            onSwitchButtonOnOffListener.onSwitchButtonOnOff(this, this, isOn);
        }
        // super.performClick still sends the accessibility click event; with no OnClickListener it
        // returns false.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default under UNSPECIFIED, takes the smaller of the default and
        // the limit under AT_MOST, and takes the given size under EXACTLY. At density 3 the
        // default is 153 by 93 px.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A radius of half the height makes the track ends semicircles that the thumb fits.
        float radius = height / 2f;
        paint.setColor(isOn ? onColor : offColor);
        if (!isEnabled()) {
            // setColor sets the alpha from the colour, so the halving must come after it on every
            // draw.
            paint.setAlpha(128);
        }
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre is one radius in from the chosen end; radius - 2 leaves a 2 px ring of
        // track around it. Example: a 153 by 93 px switch that is on has its centre at 106.5.
        float cx = isOn ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public interface OnSwitchButtonOnOffListener {
        void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean isOn);
    }
}
