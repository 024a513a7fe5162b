/*
 * Draws a two-part curtain. A rod bitmap goes at the origin, then a left and a mirrored right
 * cloth bitmap are warped with drawBitmapMesh so their inner edges sit at touchX. setProgress
 * turns a 0–100 value into a target edge disX, and either jumps there or steps touchX towards it
 * on a 20 ms Handler loop. When enabled with setTouchAnim, touches move touchX directly and report
 * the resulting progress to the listener on release. A second value, delayOffsetX, trails touchX
 * and is eased toward it on the same Handler; the gap between the two bends the cloth edge. The
 * touch code, the Handler and onDraw share all state through fields, so each path ends by posting
 * a Handler message whose handling requests redraws.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.smarthome.mumbiplug.R;

public class Curtain2HalvesDragView extends LinearLayout {

    private Bitmap bitmap;
    private Bitmap bitmapRight;
    private Bitmap bitmapDrawable;
    private Paint paint;
    /**
     * Measured size in pixels; width stays 0 until the first onMeasure, which setProgress uses as
     * its not-yet-measured test.
     */
    private float width;
    private float height;
    /**
     * Inner edge of the left half in view coordinates; the right half's edge is drawn at the
     * mirrored position.
     */
    private float touchX;
    /**
     * Target edge computed by setProgress; the animation loop steps touchX toward it.
     */
    private float disX;
    /**
     * Lagging copy of touchX; touchX - delayOffsetX is the full bend applied to the rows farthest
     * from touchY.
     */
    private float delayOffsetX;
    private AccelerateInterpolator interpolator;
    private Context mContext;
    private float spaceX;
    private OnProgressChangedListener onProgressChangedListener;
    private int progress;
    private float downTouchX;
    private final int WHAT_DELAY_REFRESH = 1;
    private final int WHAT__ANIM_REFRESH = 2;
    private final int WHAT_IMMEDIATELY_REFRESH = 3;
    /**
     * Milliseconds a full travel from minX to width / 2 is meant to take; shorter moves get a
     * proportional share.
     */
    private final int MAX_TIME = 6000;
    /**
     * Mesh divisions of 30 columns by 10 rows, so each vertex array holds 31 * 11 (x, y) pairs,
     * 682 floats.
     */
    private int bitmapWidth = 30;
    private int bitmapHeight = 10;
    /**
     * Edge position at the last draw or touch; setProgress measures the animation distance from
     * here.
     */
    private float currentX = 0;
    private float animTime = 0;
    private float intervalTime = 20;
    /**
     * Pixels touchX moves per animation tick, set by setProgress.
     */
    private float intervalX;
    private boolean isTouchFinish = true;
    private float touchY;
    /**
     * Smallest edge position, a tenth of the width; fully open, each half still spans about minX -
     * spaceX, 3/40 of the width.
     */
    private float minX;
    /**
     * Touch handling is off until setTouchAnim(true); while off, onTouchEvent still consumes every
     * event.
     */
    private boolean isTouchAnim = false;
    private boolean progressPending = false;

    public Curtain2HalvesDragView(Context context) {
        this(context, null);
    }

    public Curtain2HalvesDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Curtain2HalvesDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Decodes the full-size left, right and rod bitmaps; setIsBig can later replace them with the
     * small set.
     */
    private void init(Context context) {
        this.mContext = context;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_left_new);
        bitmapRight = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_right_new);
        bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_rod_new);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        interpolator = new AccelerateInterpolator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // minX is recomputed on each measure, and a progress that arrived before the view had a
        // width is then applied without animation.
        minX = width / 10;
        if (progressPending && width > 0) {
            progressPending = false;
            setProgress(progress, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchAnim) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press cancels a running setProgress animation so the finger takes over
                    // touchX.
                    stopAnimRefresh();
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    downTouchX = (int) event.getX();
                    isTouchFinish = false;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouchFinish = true;
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    isTouchFinish = false;
                    break;

            }

            // Map the touch onto the left half; a drag started on the right half is mirrored
            if (downTouchX < width / 2 && touchX > width / 2) {
                touchX = width / 2;
            } else if (downTouchX > width / 2 && touchX > width / 2) {
                touchX = width - touchX;
            } else if (downTouchX > width / 2 && touchX < width / 2) {
                touchX = width / 2;
            }

            if (touchX < minX) {
                touchX = minX;
            }
            currentX = touchX;
            if (isTouchFinish && onProgressChangedListener != null) {
                // Inverse of setProgress: minX maps to 100 and width / 2 to 0. With width 400,
                // minX is 40 and the span 160, so touchX 120 yields 100 - 80 * 100 / 160 = 50.
                progress = (int) (100 - (touchX - minX) * 100 / (width / 2 - minX));
                onProgressChangedListener.onHalvesProgressFinish(progress);
            }

            // Starts easing delayOffsetX toward the new touchX; any redraw happens in the Handler.
            delayRefresh();
        }
        return true;
    }

    /**
     * Removes a queued easing tick before posting a fresh one, so repeated touch events do not
     * stack several easing chains.
     */
    private void delayRefresh() {
        Message message = Message.obtain();
        message.what = WHAT_DELAY_REFRESH;
        if (handler != null) {
            if (handler.hasMessages(WHAT_DELAY_REFRESH)) {
                handler.removeMessages(WHAT_DELAY_REFRESH);
            }
            handler.sendMessage(message);
        }
    }

    private void immediatelyRefresh() {
        Message message = Message.obtain();
        message.what = WHAT_IMMEDIATELY_REFRESH;
        if (handler != null) {
            if (handler.hasMessages(WHAT_IMMEDIATELY_REFRESH)) {
                handler.removeMessages(WHAT_IMMEDIATELY_REFRESH);
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Removing the queued tick first keeps a single stepping loop even when setProgress is called
     * repeatedly.
     */
    private void animRefresh() {
        Message message = Message.obtain();
        message.what = WHAT__ANIM_REFRESH;
        if (handler != null) {
            if (handler.hasMessages(WHAT__ANIM_REFRESH)) {
                handler.removeMessages(WHAT__ANIM_REFRESH);
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Ends the stepping loop by dropping its next tick, leaving touchX wherever it stopped.
     */
    private void stopAnimRefresh() {
        if (handler != null && handler.hasMessages(WHAT__ANIM_REFRESH)) {
            handler.removeMessages(WHAT__ANIM_REFRESH);
        }
    }

    /**
     * Created during field initialisation on the looper of the constructing thread; each message
     * kind updates the shared fields and requests redraws for onDraw.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_IMMEDIATELY_REFRESH:
                    // Jump: edge and trailing offset both land on disX, so the cloth is drawn with
                    // a straight edge.
                    touchX = disX;
                    delayOffsetX = touchX;
                    invalidate();
                    break;

                case WHAT_DELAY_REFRESH:
                    // Let the trailing offset ease towards the touch point
                    delayOffsetX = delayOffsetX + (touchX - delayOffsetX) * 0.5f;
                    // The gap halves every 20 ms and the chain stops once it is within 1 px. For
                    // example, a gap of 40 goes 20, 10, 5, 2.5, 1.25, 0.625 and ends.
                    if ((Math.abs(delayOffsetX - touchX) > 1)) {
                        Message message = Message.obtain();
                        message.what = WHAT_DELAY_REFRESH;
                        handler.sendMessageDelayed(message, (long) (intervalTime));
                        invalidate();
                    }
                    break;

                case WHAT__ANIM_REFRESH:
                    // Moves touchX by intervalX toward disX, clamping so it never overshoots; the
                    // loop ends on the first tick that finds no gap.
                    if (Math.abs(disX - touchX) > 0) {
                        if (disX > touchX) {
                            touchX = touchX + intervalX;
                            if (touchX > disX) {
                                touchX = disX;
                            }
                        }

                        if (disX < touchX) {
                            touchX = touchX - intervalX;
                            if (touchX < disX) {
                                touchX = disX;
                            }
                        }

                        // Eased on the same tick so the cloth also bends while the animation moves
                        // it.
                        delayOffsetX = delayOffsetX + (touchX - delayOffsetX) * 0.5f;

                        Message message = Message.obtain();
                        message.what = WHAT__ANIM_REFRESH;
                        handler.sendMessageDelayed(message, (long) (intervalTime));
                        invalidate();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDraw(Canvas canvas) {
        // The rod is drawn first so both cloth meshes paint over it.
        canvas.drawBitmap(bitmapDrawable, 0, 0, paint);

        float[] verts = new float[(bitmapWidth + 1) * (bitmapHeight + 1) * 2];
        float[] vertsRight = new float[(bitmapWidth + 1) * (bitmapHeight + 1) * 2];

        // spaceX, a fortieth of the width, is the fixed outer margin of each half.
        spaceX = width / 40;
        // Clamped here as well because the positions start at 0 before any setProgress or touch.
        if (touchX < minX) {
            touchX = minX;
        }

        if (disX < minX) {
            disX = minX;
        }

        if (delayOffsetX < minX) {
            delayOffsetX = minX;
        }

        currentX = touchX;
        int index = 0;
        for (int y = 0; y <= bitmapHeight; y++) {
            float fy = height / bitmapHeight * y;
            float maxHeigh;

            // maxHeigh is the distance from touchY to the farther of top and bottom, so for a
            // touchY inside the view the fraction stays within 0..1.
            if (touchY > height - touchY) {
                maxHeigh = touchY;
            } else {
                maxHeigh = height - touchY;
            }
            // AccelerateInterpolator squares this fraction, so a row halfway to the far edge gets
            // a quarter of the full lag and the row at touchY gets none.
            float percentage = Math.abs(fy - touchY) / maxHeigh;

            // Rows farther from the touch lag behind more, giving the cloth a curved edge
            float offset = interpolator.getInterpolation(percentage) * (touchX - delayOffsetX);

            for (int x = 0; x <= bitmapWidth; x++) {
                // Column x runs linearly from spaceX + 1 at x = 0 to touchX - offset + 1 at x =
                // 30, stretching the cloth between its margin and its bent inner edge.
                float fx = (width * (touchX / width) - offset - spaceX) / bitmapWidth * x + spaceX + 1;
                verts[(index * 2) + 0] = fx;
                verts[(index * 2) + 1] = fy;

                // The right half mirrors the left one
                float fr = width - fx - 1;
                vertsRight[(index * 2) + 0] = fr;
                vertsRight[(index * 2) + 1] = fy;
                index += 1;
            }
        }
        // Both meshes share the same row heights; the right one, being mirrored, starts at width -
        // spaceX - 2 and runs inward.
        canvas.drawBitmapMesh(bitmap, bitmapWidth, bitmapHeight, verts, 0, null, 0, null);
        canvas.drawBitmapMesh(bitmapRight, bitmapWidth, bitmapHeight, vertsRight, 0, null, 0, null);
    }

    /**
     * Swaps in the small or full-size bitmaps and background; the mesh geometry still comes from
     * the measured size.
     */
    public void setIsBig(boolean isBig) {
        if (!isBig) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_left_new_small);
            bitmapRight = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_right_new_small);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_rod_new_small);
            this.setBackgroundResource(R.drawable.curtain_background_small);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_left_new);
            bitmapRight = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_right_new);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.blind_detail_rod_new);
            this.setBackgroundResource(R.drawable.curtain_background);
        }

        invalidate();
    }

    public void setTouchAnim(boolean isTouchAnim) {
        this.isTouchAnim = isTouchAnim;
    }

    /**
     * Before the first measure, the value is only stored and onMeasure replays it without
     * animation.
     */
    public void setProgress(int progress, boolean anim) {
        if (width == 0) {
            this.progress = progress;
            progressPending = true;
            return;
        }
        // Progress 100 maps to minX and 0 to width / 2. For example, width 400 (minX 40, span 160)
        // and progress 50 give disX = 40 + 80 = 120.
        disX = minX + (int) (0.01 * (100 - progress) * (width / 2 - minX));
        if (anim) {
            // Duration is MAX_TIME per full span. Moving from currentX 200 to 120 covers 80 px,
            // giving 3000 ms, 150 ticks of 20 ms and an intervalX of about 0.53 px.
            animTime = Math.abs(disX - currentX) * MAX_TIME / ((width / 2 - minX));
            // A zero distance starts no loop, which also keeps intervalX from dividing by zero.
            if (!(animTime == 0)) {
                intervalX = Math.abs(disX - currentX) * 0.1f * 10 / (animTime / intervalTime);
                animRefresh();
            }
        } else {
            immediatelyRefresh();
        }

    }

    public void stopProgress() {
        if (handler != null && handler.hasMessages(WHAT__ANIM_REFRESH)) {
            handler.removeMessages(WHAT__ANIM_REFRESH);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * onHalvesProgressFinish receives the progress computed when a touch is released or cancelled.
     */
    public interface OnProgressChangedListener {
        void onHalvesProgressChanged(int progress);

        void onHalvesProgressFinish(int progress);
    }
}
