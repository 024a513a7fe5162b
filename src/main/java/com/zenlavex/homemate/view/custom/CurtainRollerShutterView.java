/*
 * A roller-shutter view that stacks three bitmaps and moves the middle one up or down, between a
 * top limit minY and the view's bottom, to show a 0–100 progress. Touch events and setProgress
 * write touchY. onDraw clamps touchY and records it as currentY, which setProgress uses as the
 * start of its next animation. One Handler serves two message types: one queues a single
 * invalidate, the other steps touchY toward disY every intervalTime ms. A progress given before
 * the first measure is held through pendingProgress and applied from onMeasure.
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

public class CurtainRollerShutterView extends LinearLayout {
    private float minY;
    private int height, width;
    private Bitmap bitmap;
    private Bitmap bitmapDrawable;
    private Bitmap crodDrawable;
    private boolean isBig;
    private Context mContext;
    private int progress;
    private boolean pendingProgress;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 进度条监听
     */
    private OnProgressChangedListener onProgressChangedListener;

    public CurtainRollerShutterView(Context context) {
        this(context, null);
    }

    public CurtainRollerShutterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainRollerShutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads the large bitmap set as a default until setIsBig picks a size.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        // 获取图片
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_3);
        bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_1);
        crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Both branches use float division by 9.6, so a height of 480 gives a minY of 50 for
        // either size.
        if (isBig) {
            minY = height / 9.6f;
        } else {
            minY = height / 9.6f;
        }
        // Clearing the flag before replaying leaves it cleared once the stored progress has been
        // applied; height > 0 guarantees setProgress computes a target instead of storing the
        // value again.
        if (pendingProgress && height > 0) {
            pendingProgress = false;
            setProgress(progress, false);
        }
    }

    private float touchX, touchY;
    private boolean isTouchFinish = true;
    private boolean isTouchAnim = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is disabled, the event is still consumed by the return below, but no state
        // changes.
        if (isTouchAnim) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch cancels the running step loop so that animation steps don't move
                    // touchY under the finger.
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
            // Clamping to [minY, height] keeps the progress formula below within 0..100.
            if (touchY < minY) {
                touchY = minY;
            }
            if (touchY > height) {
                touchY = height;
            }
            currentY = touchY;
            if (isTouchFinish && onProgressChangedListener != null) {
                // Inverse of the setProgress mapping: with height 480 and minY 50, a release at y
                // 265 gives 100 - 215*100/430 = 50.
                progress = (int) (100 - (touchY - minY) * 100 / (height - minY));
                onProgressChangedListener.onRollerProgressFinish(progress);
            }
            immediatelyRefresh();
        }
        return true;
    }

    /**
     * 立即刷新
     */
    private void immediatelyRefresh() {
        // Removing a queued message of the same type before posting merges a burst of MOVE events
        // into one pending invalidate.
        Message message = Message.obtain();
        message.what = WHAT_IMMEDIATELY_REFRESH;
        if (handler != null) {
            if (handler.hasMessages(WHAT_IMMEDIATELY_REFRESH)) {
                handler.removeMessages(WHAT_IMMEDIATELY_REFRESH);
            }
            handler.sendMessage(message);
        }
    }

    private final int WHAT_IMMEDIATELY_REFRESH = 1;
    private final int WHAT_ANIM_REFRESH = 2;

    /**
     * 动画刷新
     */
    private void animRefresh() {
        // Removing a queued step first keeps a single chain of step messages, so a new setProgress
        // call only changes its target.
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
     * Uses the looper of the thread that creates the view. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_IMMEDIATELY_REFRESH:
                    invalidate();
                    break;
                case WHAT_ANIM_REFRESH:
                    // 每次向目标值移动一步，直到到达目标值
                    if ((Math.abs(disY - touchY) > 0)) {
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
                        handler.sendMessageDelayed(message, (long) intervalTime);
                        invalidate();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 目标值
     */
    private float disY;

    /**
     * 上一次的Y值
     */
    private float currentY = 0;

    /**
     * 每次动画刷新移动的Y距离
     */
    private float intervalY;

    /**
     * 动画时间，按移动距离占满程的比例计算
     */
    private float animTime = 0;

    /**
     * 每次刷新与刷新之间的时间
     */
    private float intervalTime = 20;

    /**
     * 满程动画时间（毫秒）
     */
    private final int MAX_TIME = 6000;

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmapDrawable, 0, 0, paint);
        // Y值不低于最小值
        if (touchY < minY) {
            touchY = minY;
        }
        currentY = touchY;
        // A plain translation puts the bitmap's top edge at touchY - height. At touchY = height it
        // sits at 0; at minY = 50 with height 480 it is raised 430 px.
        canvas.drawBitmap(bitmap, 0, -(height - touchY), paint);
        canvas.drawBitmap(crodDrawable, 0, 0, paint);
    }

    /**
     * isBig is stored for onMeasure. The background is the full or empty image for the chosen
     * size, and touchY keeps its pixel value.
     */
    public void setIsBig(boolean isBig, boolean isFull) {
        this.isBig = isBig;
        if (!isBig) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_3_small);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_1_small);
            crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_2_small);
            if (isFull) {
                setBackgroundResource(R.drawable.shutter_4_small);
            } else {
                setBackgroundResource(R.drawable.curtain_background_small_empty);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_3);
            bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_1);
            crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_2);
            if (isFull) {
                setBackgroundResource(R.drawable.shutter_4);
            } else {
                setBackgroundResource(R.drawable.curtain_background_empty);
            }
        }
        invalidate();
    }

    /**
     * 设置能否滑动
     */
    public void setTouchAnim(boolean isTouchAnim) {
        this.isTouchAnim = isTouchAnim;
    }

    /**
     * 动画的目标进度
     *
     * @param progress 动画的目标进度
     */
    public void setProgress(int progress, boolean isAnim) {
        // Only the progress is stored here; onMeasure replays it once height is known.
        if (height == 0) {
            this.progress = progress;
            pendingProgress = true;
            return;
        }
        // 根据progress计算出disY
        disY = (int) ((100 - progress) * 0.01 * (height - minY)) + minY;
        if (isAnim) {
            // Scales MAX_TIME by the share of the full range to be covered: from 480 to 265 that
            // is 215*6000/430 = 3000 ms.
            animTime = Math.abs(disY - currentY) * MAX_TIME / (height - minY);
            if (animTime < intervalTime) {
                intervalY = Math.abs(disY - currentY);
            } else {
                // The 0.1f*10 factor is 1, so the step is (height - minY)/300 px per frame:
                // 430/300, about 1.43 px, over about 150 frames in the example.
                intervalY = Math.abs(disY - currentY) * 0.1f * 10 / (animTime / intervalTime);
            }
            animRefresh();
        } else {
            // Without animation, touchY takes the target at once and a single invalidate is
            // queued.
            touchY = disY;
            immediatelyRefresh();
        }
    }

    public void stopProgress() {
        // Dropping queued step messages leaves touchY where the last step put it.
        if (handler != null && handler.hasMessages(WHAT_ANIM_REFRESH)) {
            handler.removeMessages(WHAT_ANIM_REFRESH);
        }
    }

    /**
     * 进度条监听
     */
    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * 进度条监听接口
     */
    public interface OnProgressChangedListener {
        /**
         * 进度变化
         */
        void onRollerProgressChanged(int progress);

        /**
         * 拖动结束
         */
        void onRollerProgressFinish(int progress);
    }

}
