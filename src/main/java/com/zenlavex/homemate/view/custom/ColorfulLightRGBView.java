/*
 * Draws a hue ring around a disc in the current colour, with an on/off button in the centre, and
 * turns touches into hue, duty cycle or a centre click. ACTION_DOWN picks a target by distance
 * from the centre, and later moves stay with that target. move updates the value, redraws and
 * calls the matching listener: the smooth callback during the drag and the final one on release.
 * initData sets state without calling any listener, and release drops the listeners.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel of a colour light. The ring picks the hue (angle, 0-255), the disc inside picks
 * the saturation (duty cycle, 0-255, from the centre outwards); a tap on the centre button
 * toggles the light. Moves are reported smoothly while the finger is down and once more when it
 * lifts.
 */
public class ColorfulLightRGBView extends View {
    private static final int MAX_VALUE = 255;

    /**
     * ringPaint strokes the ring with a sweep gradient; paint is reused for the disc, the centre
     * button and the thumb, with its colour changed before each circle.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hue = 0;
    /**
     * Hue and duty cycle stay within 0 to 255, because each write goes through clamp.
     */
    private int dutyCycle = MAX_VALUE;
    /**
     * 0 draws the centre button white, and any other value draws it light grey.
     */
    private int onOff = 0;
    private int level = 0;
    private boolean isAction = false;
    private boolean small = false;
    /**
     * 0 none, 1 dragging the ring (hue), 2 dragging the disc (duty cycle), 3 centre button.
     */
    private int touchTarget = 0;
    private OnHueChangeListener onHueChangeListener;
    private OnDutyCycleChangeListener onDutyCycleChangeListener;
    private OnCenterSwitchClickListener onCenterSwitchClickListener;

    public ColorfulLightRGBView(Context context) {
        this(context, null);
    }

    public ColorfulLightRGBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param onOff     0 on, 1 off
     * @param level     brightness
     * @param dutyCycle saturation 0-255
     * @param hue       hue 0-255
     */
    public void initData(int onOff, int level, int dutyCycle, int hue, boolean refresh) {
        this.onOff = onOff;
        this.level = level;
        this.dutyCycle = clamp(dutyCycle);
        this.hue = clamp(hue);
        // Passing false lets a caller set the values without an immediate redraw.
        if (refresh) {
            invalidate();
        }
    }

    public void setIsAction(boolean isAction) {
        this.isAction = isAction;
    }

    /**
     * Draws the wheel with a thinner ring, for a popup.
     */
    public void setLayoutSmall() {
        small = true;
        invalidate();
    }

    public int getHue() {
        return hue;
    }

    public int getDutyCycle() {
        return dutyCycle;
    }

    public double getOnOff() {
        return onOff;
    }

    /**
     * @return the colour of the current hue and duty cycle at full value
     */
    public int getDutyCycleColor() {
        return colorOf(hue, dutyCycle);
    }

    static int colorOf(int hue, int dutyCycle) {
        // Hue 0 to 255 covers 0 to 360 degrees in steps of 360/256, so 64 maps to 90 and 128 to
        // 180. Duty cycle 255 is full saturation, and 0 gives white.
        return Color.HSVToColor(new float[]{hue * 360f / (MAX_VALUE + 1), dutyCycle / (float) MAX_VALUE, 1f});
    }

    public void release() {
        // After this, touches still change and redraw the values but report nothing.
        onHueChangeListener = null;
        onDutyCycleChangeListener = null;
        onCenterSwitchClickListener = null;
    }

    public void setOnHueChangeListener(OnHueChangeListener listener) {
        onHueChangeListener = listener;
    }

    public void setOnDutyCycleChangeListener(OnDutyCycleChangeListener listener) {
        onDutyCycleChangeListener = listener;
    }

    public void setOnCenterSwitchClickListener(OnCenterSwitchClickListener listener) {
        onCenterSwitchClickListener = listener;
    }

    private float radius() {
        // Half the shorter side, so the wheel fits a view that is not square.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float ringWidth() {
        return radius() * (small ? 0.12f : 0.18f);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        float ring = ringWidth();
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            // Seven stops at 0, 60 … 300 and 360 % 360 = 0 degrees, so the last stop is red again
            // and the ring closes without a seam.
            colors[i] = Color.HSVToColor(new float[]{i * 60f % 360, 1f, 1f});
        }
        ringPaint.setShader(new SweepGradient(cx, cy, colors, null));
        ringPaint.setStrokeWidth(ring);
        // Stroked at r - ring/2 with width ring, the ring fills r - ring to r. The disc ends at r
        // - 1.5 ring, leaving a half-ring gap, and the button's radius is a third of the disc's.
        canvas.drawCircle(cx, cy, r - ring / 2, ringPaint);
        paint.setColor(getDutyCycleColor());
        canvas.drawCircle(cx, cy, r - ring * 1.5f, paint);
        paint.setColor(onOff == 0 ? Color.WHITE : Color.LTGRAY);
        canvas.drawCircle(cx, cy, (r - ring * 1.5f) / 3, paint);
        // The thumb sits on the ring's centre line at the hue angle. Like the sweep gradient,
        // angles start at the positive x axis and turn clockwise on screen, because y grows
        // downwards.
        double angle = Math.toRadians(hue * 360.0 / (MAX_VALUE + 1));
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + (float) Math.cos(angle) * (r - ring / 2), cy + (float) Math.sin(angle) * (r - ring / 2), ring / 2.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        float r = radius();
        float ring = ringWidth();
        float disc = r - ring * 1.5f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example with r = 100 and ring = 18: the disc is 73, so under about 24.3 is the
                // button, 73 to 100 is the ring (gap included) and the space between is the disc.
                // Outside the wheel false is returned, and the rest of the gesture is not
                // delivered here.
                if (distance < disc / 3) {
                    touchTarget = 3;
                } else if (distance >= r - ring * 1.5f && distance <= r) {
                    touchTarget = 1;
                } else if (distance < disc) {
                    touchTarget = 2;
                } else {
                    touchTarget = 0;
                    return false;
                }
                // Stops a scrolling parent from taking over the drag. Calling move at once makes a
                // plain tap on the ring or disc set the value.
                getParent().requestDisallowInterceptTouchEvent(true);
                move(dx, dy, distance, disc, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(dx, dy, distance, disc, false);
                return true;
            case MotionEvent.ACTION_UP:
                if (touchTarget == 3) {
                    // The click only fires if the finger is still on the button when lifted.
                    if (distance < disc / 3 && onCenterSwitchClickListener != null) {
                        onCenterSwitchClickListener.onCenterClick();
                    }
                } else {
                    move(dx, dy, distance, disc, true);
                }
                touchTarget = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture sends no final onHueChange or onDutyCycleChange.
                touchTarget = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float dx, float dy, float distance, float disc, boolean finished) {
        if (touchTarget == 1) {
            // atan2 gives -180 to 180 degrees, shifted here into 0 to 360; a finger straight below
            // the centre gives 90 and hue 64. Near 360, for example 359.5, rounding gives 256 and
            // the modulo wraps it to 0.
            double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            hue = clamp((int) Math.round(degrees * (MAX_VALUE + 1) / 360.0) % (MAX_VALUE + 1));
            invalidate();
            if (onHueChangeListener != null) {
                if (finished) {
                    onHueChangeListener.onHueChange(hue, dutyCycle);
                } else {
                    onHueChangeListener.onHueChangeSmooth(hue, dutyCycle, degrees);
                }
            }
        } else if (touchTarget == 2) {
            // The distance is capped at the disc radius, so dragging past its edge gives 255. With
            // disc 73, a distance of 36.5 gives 127.5, which rounds to 128.
            dutyCycle = clamp(Math.round(Math.min(distance, disc) / disc * MAX_VALUE));
            invalidate();
            if (onDutyCycleChangeListener != null) {
                if (finished) {
                    onDutyCycleChangeListener.onDutyCycleChange(dutyCycle, hue);
                } else {
                    onDutyCycleChangeListener.onDutyCycleChangeSmooth(dutyCycle, hue);
                }
            }
        }
    }

    public interface OnHueChangeListener {
        void onHueChange(int hue, int dutyCycle);

        void onHueChangeSmooth(int hue, int dutyCycle, double angle);
    }

    public interface OnDutyCycleChangeListener {
        void onDutyCycleChange(int dutyCycle, int hue);

        void onDutyCycleChangeSmooth(int dutyCycle, int hue);
    }

    public interface OnCenterSwitchClickListener {
        void onCenterClick();
    }
}
