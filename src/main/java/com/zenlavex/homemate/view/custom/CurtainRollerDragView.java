/*
 * A drag-to-set roller view that stacks three bitmaps and slides the middle one vertically,
 * between a top limit minY and the view's bottom, to show a 0–100 progress. Touch events and
 * setProgress both write touchY. onDraw clamps touchY and copies it into currentY, and setProgress
 * starts its next animation from currentY. Every redraw goes through one Handler: one message type
 * queues a single invalidate, the other steps touchY toward disY every intervalTime ms until it
 * arrives. A progress set before the first measure is stored and replayed from onMeasure.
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

import com.zenlavex.homemate.data.DataConstants;
import com.smarthome.mumbiplug.R;

public class CurtainRollerDragView extends LinearLayout {
    private float minY;
    private int height, width;
    private Bitmap bitmap;
    private Bitmap bitmapDrawable;
    private Bitmap crodDrawable;
    private Context mContext;
    private int progress;
    private boolean isProgressPending = false;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 进度条监听
     */
    private OnProgressChangedListener onProgressChangedListener;

    public CurtainRollerDragView(Context context) {
        this(context, null);
    }

    public CurtainRollerDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainRollerDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads the large, non-OEM bitmap set as a default; setIsBig later replaces all three bitmaps.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        // 获取图片
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_new);
        bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_rod_new);
        crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_1_new);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The top limit is one fifteenth of the height in int arithmetic, so a height of 300 gives
        // 20 and a height of 20 gives 1.
        minY = height / 15;
        // Replays, without animation, a progress that setProgress stored while height was still 0.
        if (isProgressPending && height > 0) {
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
                // This is the inverse of the mapping in setProgress: touchY at minY gives 100 and
                // at height gives 0. With height 300 and minY 20, a release at y 160 gives 100 -
                // 140*100/280 = 50.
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
        // Removing a queued message of the same type before posting collapses bursts of MOVE
        // events into one pending invalidate.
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
     * 带动画的刷新
     */
    private void animRefresh() {
        // Removing a queued step first means repeated setProgress calls keep one chain of step
        // messages and only retarget it.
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
     * Built with the looper of the thread that constructs the view, so invalidate runs on that
     * thread. Returning false lets the Handler's own handleMessage run afterwards.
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
     * 网格横向分段数
     */
    private int bitmapWidth = 30;
    /**
     * 网格纵向分段数
     */
    private int bitmapHeight = 10;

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
        // The vertex array covers an 11 by 31 grid of points with two floats each: 31*11*2 = 682
        // entries.
        float[] verts = new float[(bitmapWidth + 1) * (bitmapHeight + 1) * 2];
        float y, x;
        // Y值不低于最小值
        if (touchY < minY) {
            touchY = minY;
        }
        currentY = touchY;
        int index = 0;
        for (int i = 0; i <= bitmapHeight; i++) {
            // Row spacing uses int division: a height of 300 gives 30 px per row.
            y = height / bitmapHeight * i;
            for (int j = 0; j <= bitmapWidth; j++) {
                x = (float) width / bitmapWidth * j;
                // 当前需要改变的部分的y与控件高度的差,就能得出图片的中间变化部分落在的范围
                verts[index * 2 + 0] = x;
                // Every vertex is raised by height - touchY, so the whole mesh slides as one
                // piece. At touchY = height it sits at 0; at touchY = minY = 20 with height 300 it
                // is raised 280 px.
                verts[index * 2 + 1] = y - (height - touchY);
                index += 1;
            }
        }
        // Drawn after the rod bitmap and before the top bitmap, so the top bitmap covers the
        // moving one.
        canvas.drawBitmapMesh(bitmap, bitmapWidth, bitmapHeight, verts, 0, null, 0, null);
        canvas.drawBitmap(crodDrawable, 0, 0, paint);
    }

    private boolean isVtihomateOem() {
        // The string comparison is exact and case-sensitive, and it decides which bitmap variants
        // setIsBig loads.
        return DataConstants.currentOem.equals("OEM_Vti");
    }

    /**
     * Replaces all three bitmaps with the small or large set, using the alternate variant when
     * isVtihomateOem is true, and picks a full or empty background from isFull. touchY is left
     * unchanged, so the pixel position stays the same across sizes.
     */
    public void setIsBig(boolean isBig, boolean isFull) {
        if (!isBig) {
            if (isVtihomateOem()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_new_small_vti);
                bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_rod_new_small_vti);
                crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_1_new_small_vti);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_new_small);
                bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_rod_new_small);
                crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_1_new_small);
            }
            if (isFull) {
                setBackgroundResource(R.drawable.curtain_background_small);
            } else {
                setBackgroundResource(R.drawable.curtain_background_small_empty);
            }
        } else {
            if (isVtihomateOem()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_new_vti);
                bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_rod_new_vti);
                crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_1_new_vti);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_new);
                bitmapDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_rod_new);
                crodDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.shutter_detail_crod_1_new);
            }

            if (isFull) {
                setBackgroundResource(R.drawable.curtain_background);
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
     * 设置进度，这个值是0~100之间的值，
     *
     * @param progress 0~100
     */
    public void setProgress(int progress, boolean isAnim) {
        // Stored before the height check so that onMeasure can replay it.
        this.progress = progress;
        if (height == 0) {
            // Not measured yet; applied once the size is known.
            isProgressPending = true;
            return;
        }
        isProgressPending = false;
        // 根据progress计算出disY
        disY = (int) ((100 - progress) * 0.01 * (height - minY)) + minY;
        if (isAnim) {
            // Duration scales with distance so that the full range takes MAX_TIME. A move from
            // currentY 300 to 160 takes 140*6000/280 = 3000 ms.
            animTime = Math.abs(disY - currentY) * MAX_TIME / (height - minY);
            // A move shorter than one frame's worth of time completes in a single step.
            if (animTime < intervalTime) {
                intervalY = Math.abs(disY - currentY);
            } else {
                // The 0.1f*10 factor is 1, so this is distance*intervalTime/animTime, which is
                // (height - minY)/300 px per frame. In the example that is 140*20/3000, about 0.93
                // px per step over about 150 steps.
                intervalY = Math.abs(disY - currentY) * 0.1f * 10 / (animTime / intervalTime);
            }
            animRefresh();
        } else {
            // Without animation, touchY jumps straight to the target and one invalidate is queued.
            touchY = disY;
            immediatelyRefresh();
        }
    }

    public void stopProgress() {
        // Dropping queued step messages freezes touchY wherever the last step left it.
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
