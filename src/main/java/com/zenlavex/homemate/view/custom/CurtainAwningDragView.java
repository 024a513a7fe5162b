/*
 * Draws an awning whose extension follows a vertical position, touchY. It paints a base bitmap,
 * then the sunshade bitmap warped by drawBitmapMesh and shifted up and left as touchY rises, then
 * crodDrawable on top. setProgress maps 0–100 to a target disY between minY and the view height,
 * and either jumps there or steps touchY toward it on a 20 ms Handler loop. When enabled with
 * setTouchAnim, touches set touchY directly and report the resulting progress to the listener on
 * release. The touch code, the Handler and onDraw share state only through fields, and changes
 * appear through posted redraws.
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
import android.widget.LinearLayout;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.smarthome.mumbiplug.R;

public class CurtainAwningDragView extends LinearLayout {

    private Bitmap bitmap;
    private Bitmap bitmapDrawable;
    private Paint paint;
    /**
     * Measured size as ints; height stays 0 until the first onMeasure, which setProgress treats as
     * unmeasured.
     */
    private int height;
    private int width;
    private float touchX;
    private float touchY;
    /**
     * Target position set by setProgress; the animation loop steps touchY toward it.
     */
    private float disY;
    private Context mContext;
    private OnProgressChangedListener onProgressChangedListener;
    private int progress;
    /**
     * Set when setProgress runs before measuring, so onMeasure can replay the stored progress.
     */
    private boolean pendingProgress;
    private Bitmap crodDrawable;
    private final int WHAT_IMMEDIATELY_REFRESH = 1;
    private final int WHAT_ANIM_REFRESH = 2;
    private final int MAX_TIME = 6000;
    private int bitmapWidth = 30;
    private int bitmapHeight = 10;
    /**
     * touchY at the last draw or touch; setProgress measures the animation distance from here.
     */
    private float currentY = 0;
    private float animTime = 0;
    private float intervalTime = 20;
    /**
     * Pixels touchY moves per 20 ms tick.
     */
    private float intervalY;
    private boolean isTouchFinish = true;
    /**
     * Upper limit of touchY, height / 1.7; for example, height 340 gives 200, leaving 140 px of
     * travel.
     */
    private float minY;
    private boolean isTouchAnim = false;

    public CurtainAwningDragView(Context context) {
        this(context, null);
    }

    public CurtainAwningDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainAwningDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_3);
        bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_1);
        crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // minY follows the measured height, then any stored progress is applied without animation.
        minY = height / 1.7f;
        if (pendingProgress && height > 0) {
            pendingProgress = false;
            setProgress(progress, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchAnim) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press cancels a running setProgress animation so the finger takes over.
                    stopProgress();
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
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

            // Keeps touchY within [minY, height], the range the progress formula maps to 100..0.
            if (touchY < minY) {
                touchY = minY;
            }

            if (touchY > height) {
                touchY = height;
            }

            currentY = touchY;
            if (isTouchFinish && onProgressChangedListener != null) {
                // Inverse of setProgress: with height 340 and minY 200, touchY 270 gives 100 - 70
                // * 100 / 140 = 50.
                progress = (int) (100 - (touchY - minY) * 100 / (height - minY));
                onProgressChangedListener.onRollerProgressFinish(progress);
            }
            // Posts a redraw through the Handler, replacing any redraw already queued.
            immediatelyRefresh();
        }
        return true;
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

    private void animRefresh() {
        Message message = Message.obtain();
        message.what = WHAT_ANIM_REFRESH;
        if (handler != null) {
            if (handler.hasMessages(WHAT_ANIM_REFRESH)) {
                handler.removeMessages(WHAT_ANIM_REFRESH);
            }
            handler.sendMessage(message);
        }
    }


    /**
     * Runs on the looper of the thread that constructs the view; one message kind only redraws,
     * the other steps touchY.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_IMMEDIATELY_REFRESH:
                    invalidate();
                    break;
                case WHAT_ANIM_REFRESH:
                    // Step touchY towards the target until it is reached
                    if (Math.abs(disY - touchY) > 0) {
                        if (disY > touchY) {
                            touchY = touchY + intervalY;
                            if (touchY > disY) {
                                touchY = disY;
                            }
                        }

                        if (disY < touchY) {
                            touchY = touchY - intervalY;
                            if (touchY < disY) {
                                touchY = disY;
                            }
                        }

                        // The tick that reaches disY still reschedules and redraws; the following
                        // tick finds no gap and ends the loop.
                        Message message = Message.obtain();
                        message.what = WHAT_ANIM_REFRESH;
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
        // The base bitmap is drawn first so the mesh and crodDrawable paint over it.
        canvas.drawBitmap(bitmapDrawable, 0, 0, paint);

        float[] verts = new float[(bitmapWidth + 1) * (bitmapHeight + 1) * 2];

        // Needed because touchY starts at 0 before any setProgress or touch.
        if (touchY < minY) {
            touchY = minY;
        }

        currentY = touchY;
        int index = 0;
        for (int y = 0; y <= bitmapHeight; y++) {
            // height and bitmapHeight are both int, so the row spacing is rounded down; height 345
            // gives 34 px rows.
            float fy = height / bitmapHeight * y;
            for (int x = 0; x <= bitmapWidth; x++) {
                float fx = (float) width / bitmapWidth * x;
                // Shift the awning up and to the left as it retracts
                verts[(index * 2) + 0] = fx - (height - touchY) / 2.8f;
                // At touchY = height nothing shifts; with touchY 270 in a 340 px view, the mesh
                // moves up 70 px and left 25 px.
                verts[(index * 2) + 1] = fy - (height - touchY);
                index += 1;
            }
        }
        canvas.drawBitmapMesh(bitmap, bitmapWidth, bitmapHeight, verts, 0, null, 0, null);

        // Drawn last so it covers the awning mesh.
        canvas.drawBitmap(crodDrawable, 0, 0, paint);

    }


    /**
     * Swaps in the small or full-size bitmaps and background, then redraws.
     */
    public void setIsBig(boolean isBig) {
        if (!isBig) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_3_small);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_1_small);
            crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_2_small);
            this.setBackgroundResource(R.drawable.curtain_awning_background_small);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_3);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_1);
            crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.sunshade_2);
            this.setBackgroundResource(R.drawable.curtain_awning_background);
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
        if (height == 0) {
            this.progress = progress;
            pendingProgress = true;
            return;
        }
        // Progress 100 maps to minY and 0 to height; with height 340 and minY 200, progress 50
        // gives disY = 200 + 70 = 270.
        disY = minY + (int) (0.01 * (100 - progress) * (height - minY));
        AppLogger.getInstance().log((Object) ("setProgress:" + progress + "disY:" + disY));
        if (anim) {
            // Duration is MAX_TIME per full span, so moving 70 px of a 140 px span takes 3000 ms,
            // 150 ticks and an intervalY of about 0.47 px.
            animTime = Math.abs(disY - currentY) * MAX_TIME / ((height - minY));
            // Moves shorter than one tick are done in a single step.
            if (animTime < intervalTime) {
                intervalY = Math.abs(disY - currentY);
            } else {
                intervalY = Math.abs(disY - currentY) * 0.1f * 10 / (animTime / intervalTime);
            }
            animRefresh();
        } else {
            // The jump sets touchY directly, so the posted message only has to redraw.
            touchY = disY;
            immediatelyRefresh();
        }

    }

    /**
     * Drops the pending animation tick, ending the loop with touchY wherever it stopped.
     */
    public void stopProgress() {
        if (handler != null && handler.hasMessages(WHAT_ANIM_REFRESH)) {
            handler.removeMessages(WHAT_ANIM_REFRESH);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * onRollerProgressFinish receives the progress computed when a touch is released or cancelled.
     */
    public interface OnProgressChangedListener {
        void onRollerProgressChanged(int progress);

        void onRollerProgressFinish(int progress);
    }
}
