/*
 * Draws a curtain whose lower edge sits at the vertical position touchY. It layers a fixed bitmap,
 * then a stacked-curtain bitmap shifted up by the distance from touchY to the bottom, then a top
 * bitmap over both. The position comes from touch when setTouchAnim enabled it, or from
 * setProgress, which maps 0–100 onto the range minY to height and either jumps there or steps
 * toward it. Progress 100 is the top limit minY and 0 is the full height. Every redraw goes
 * through one Handler: one message type only invalidates, the other moves touchY one step and
 * reposts itself every 20 ms until the target is reached.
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

import com.smarthome.mumbiplug.R;

/**
 * 滑动的窗帘
 */
public class CurtainWindProtectionView extends LinearLayout {

    public CurtainWindProtectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainWindProtectionView(Context context) {
        this(context, null);
    }

    public CurtainWindProtectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private Paint paint;
    private Context mContext;
    private OnProgressChangedListener onProgressChangedListener;
    private Bitmap crodDrawable;
    private Bitmap bitmap;
    private Bitmap bitmapDrawable;

    private final int WHAT_IMMEDIATELY_REFRESH = 0x01;
    private final int WHAT_ANIM_REFRESH = 0x02;
    /**
     * Time in ms for a move across the whole range from minY to height; shorter moves get a
     * proportional share.
     */
    private final int MAX_TIME = 6000;

    private int bitmapWidth = 2;
    private int bitmapHeight = 10;
    private int width;
    private int height;

    private float touchX;
    private float touchY;
    private float minY;
    /**
     * Holds a value from setProgress until the view has a height, and the value computed when a
     * touch ends.
     */
    private int progress;
    private boolean pendingProgress;
    private boolean isBig;

    private float currentY = 0;
    /**
     * Pixels moved per 20 ms animation step; disY is the target position and currentY, written by
     * onDraw, the start.
     */
    private float intervalY;
    private float disY;
    private float animTime = 0;
    private float intervalTime = 20;

    private boolean isTouchFinish = true;

    private boolean isTouchAnim = false;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.mContext = context;
        //堆叠
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wind_3);
        //拉动
        bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.wind_1);
        //上面障碍物
        crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.wind_2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the spec sizes, not the measured size, so height is whatever the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Top limit for the curtain edge: in big mode height*30/168, so height 168 gives 30;
        // otherwise one fifth, so height 200 gives 40.
        if (isBig) {
            minY = height / (168f / 30f);
        } else {
            minY = height / 5f;
        }
        // Applies a progress that setProgress stored while height was still 0.
        if (pendingProgress && height > 0) {
            pendingProgress = false;
            setProgress(progress, false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled, since true is returned either way, but they
        // only move the curtain while isTouchAnim is set.
        if (isTouchAnim) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press halts any running animation so the next step does not overwrite the
                    // finger position.
                    stopProgress();
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    isTouchFinish = false;
                    break;
                case MotionEvent.ACTION_MOVE:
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
            }
            if (touchY < minY) {
                touchY = minY;
            }
            if (touchY > height) {
                touchY = height;
            }
            currentY = touchY;
            if (isTouchFinish && onProgressChangedListener != null) {
                // Inverse of the mapping in setProgress: with height 168 and minY 30, a release at
                // y 99 gives 100 - 69*100/138 = 50; at minY it gives 100 and at height 0.
                progress = (int) (100 - (touchY - minY) * 100f / (height - minY));
                onProgressChangedListener.onRollerProgressFinish(progress);
            }
            immediatelyRefresh();
        }
        return true;
    }

    /**
     * 即时刷新
     */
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
     * 动画刷新
     */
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
     * Created without a Looper, so it binds to the thread that builds the view; animation steps
     * and redraws run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_IMMEDIATELY_REFRESH:
                    invalidate();
                    break;
                case WHAT_ANIM_REFRESH:
                    // One step moves touchY by intervalY toward disY and clamps it so it cannot
                    // overshoot, then reposts after intervalTime ms; once touchY equals disY
                    // nothing is posted and the loop ends.
                    if (Math.abs(disY - touchY) > 0) {
                        if (disY > touchY) {
                            touchY += intervalY;
                            if (touchY > disY) {
                                touchY = disY;
                            }
                        }
                        if (disY < touchY) {
                            touchY -= intervalY;
                            if (touchY < disY) {
                                touchY = disY;
                            }
                        }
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
        canvas.drawBitmap(bitmapDrawable, 0, 0, paint);
        // Keeps the edge from rising above minY and records the drawn position as the start of the
        // next animated setProgress.
        if (touchY < minY) {
            touchY = minY;
        }
        currentY = touchY;
        // With touchY at height the bitmap sits at 0; with touchY at minY it is drawn height -
        // minY pixels higher.
        canvas.drawBitmap(bitmap, 0, -(height - touchY), paint);
        canvas.drawBitmap(crodDrawable, 0, 0, paint);
    }

    public void setIsBig(boolean isBig) {
        this.isBig = isBig;
        // Swaps between the small and full-size image sets and their background; minY follows the
        // new mode only at the next onMeasure.
        if (!isBig) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wind_3_small);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.wind_1_small);
            crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.wind_2_small);
            setBackgroundResource(R.drawable.wind_4_small);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wind_3);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.wind_1);
            crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.wind_2);
            setBackgroundResource(R.drawable.wind_4);
        }
        invalidate();
    }

    public void setTouchAnim(boolean isTouchAnim) {
        this.isTouchAnim = isTouchAnim;
    }

    /**
     * Before onMeasure the progress is kept and applied once the size is known. Example:
     * progress 25, height 168, minY 30 gives disY 133.
     */
    public void setProgress(int progress, boolean isanim) {
        if (height == 0) {
            this.progress = progress;
            pendingProgress = true;
            return;
        }
        disY = (int) ((100 - progress) * 0.01 * (height - minY)) + minY;
        if (isanim) {
            // Duration scales with distance: at height 168 and minY 30, moving from 30 to 133
            // gives 103*6000/138 ≈ 4478 ms, about 224 steps of 20 ms, so intervalY ≈ 0.46 px. A
            // move needing less than one step's time is done in a single step.
            animTime = Math.abs(disY - currentY) * MAX_TIME / (height - minY);
            if (animTime < intervalTime) {
                intervalY = Math.abs(disY - currentY);
            } else {
                intervalY = Math.abs(disY - currentY) * 0.1f * 10 / (animTime / intervalTime);
            }
            animRefresh();
        } else {
            // Without animation the edge jumps straight to the target.
            touchY = disY;
            immediatelyRefresh();
        }
    }


    public void stopProgress() {
        if (handler != null && handler.hasMessages(WHAT_ANIM_REFRESH)) {
            handler.removeMessages(WHAT_ANIM_REFRESH);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * onRollerProgressFinish is called when a touch ends, with the progress computed from the
     * release point.
     */
    public interface OnProgressChangedListener {
        void onRollerProgressChanged(int progress);

        void onRollerProgressFinish(int progress);
    }
}
