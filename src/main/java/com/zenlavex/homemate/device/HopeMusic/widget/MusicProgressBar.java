/*
 * A custom View that draws a horizontal playback bar with a draggable thumb bitmap, an
 * elapsed-time label on the left and a title on the right. setMax and setProgress store the
 * position, and onDraw turns it into the thumb's x inside side margins. getProgressText reads the
 * thumb rectangle back into a fraction to format the time, so it depends on onDraw placing the
 * thumb first. Touch moves update the progress directly, and only lifting the finger reports it to
 * OnDragProgressListener.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.device.HopeMusic.util.CommonUtil;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.smarthome.mumbiplug.R;

/**
 * @Description:这是音频进度条封装
 */
public class MusicProgressBar extends View {
    /**
     * Stroke width in pixels for both the filled and unfilled bar lines.
     */
    private float paintHeight = 4;
    private int thumTextColor;
    private int rightTextColor;
    private Paint mTextPaint;
    private Paint mReachedBarPaint;
    private Paint mUnreachedBarPaint;
    /**
     * These defaults are replaced in init: first by a size derived from 35dp, then by the bitmap's
     * own size when it decodes.
     */
    private int mThumbWidth = 100;
    private int mThumbHeight = 50;
    private Paint paint;
    /**
     * Space left free at each end of the bar; the time label and the title are drawn inside it.
     */
    private float margin;
    /**
     * Progress uses the same unit as the maximum; getProgressText reads it as milliseconds.
     */
    private long mMaxProgress;
    private long mCurrentprogress;
    private float thumbTextSize;
    private float rightTextSize;
    private String right_title = "";//右边的标题
    private Bitmap mThumbBitmap;
    private int thumbTop = 0;
    private int thumbLeft = 0;
    /**
     * The rectangle is recomputed on every draw; its starting coordinates are only placeholders.
     */
    private RectF mThumbRectF = new RectF(thumbLeft, thumbTop, thumbLeft + mThumbWidth, thumbTop + mThumbHeight);

    private OnDragProgressListener onDragProgressListener;

    public MusicProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public MusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MusicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is resolved separately by measure below.
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);

    }

    private void init(Context context, AttributeSet attrs) {
        margin = DisplayUtil.dpToPx(getContext(), 50);
        mThumbWidth = CommonUtil.dp2px(context, 35);
        mThumbHeight = mThumbWidth / 3;
        rightTextSize = CommonUtil.sp2px(context, 12);
        thumbTextSize = CommonUtil.sp2px(context, 12);
        rightTextColor = getResources().getColor(R.color.black);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();

        // A topic colour from the app settings takes precedence; otherwise the thumb text colour
        // falls back to the green resource.
        String topicColor = AppSettingUtil.getTopicColor();
        if (!StringUtil.isEmpty(topicColor)) {
            thumTextColor = Color.parseColor(topicColor);
        } else {
            thumTextColor = getResources().getColor(R.color.green);
        }

        //进度条变色
        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setStrokeWidth(paintHeight);
        mReachedBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mReachedBarPaint.setColor(getResources().getColor(R.color.scene_board_text_color));

        //进度条未变色
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setStrokeWidth(paintHeight);
        mUnreachedBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mUnreachedBarPaint.setColor(getResources().getColor(R.color.scene_divider_line_color));

        mThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_icon_control);

        // With a thumb bitmap, its pixel size replaces the dp-based size, so bar length and thumb
        // placement follow the image.
        if (mThumbBitmap != null) {
            mThumbWidth = mThumbBitmap.getWidth();
            mThumbHeight = mThumbBitmap.getHeight();
        }
    }

    public void setOnDragProgressListener(OnDragProgressListener onDragProgressListener) {
        this.onDragProgressListener = onDragProgressListener;
    }

    /**
     * Null is ignored, so the previous title stays.
     */
    public void setRight_title(String right_title) {
        if (right_title == null) {
            return;
        }
        this.right_title = right_title;
        invalidate();
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        invalidate();
    }

    /**
     * 进度条颜色：未到达部分与已到达部分
     */
    public void setBarLineColor(int unreachedColor, int reachedColor) {
        mUnreachedBarPaint.setColor(unreachedColor);
        mReachedBarPaint.setColor(reachedColor);
        invalidate();
    }

    /**
     * If the resource does not decode, the current bitmap and its size are kept.
     */
    public void setThumbBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            mThumbBitmap = bitmap;
            mThumbWidth = bitmap.getWidth();
            mThumbHeight = bitmap.getHeight();
            invalidate();
        }
    }

    public void setMax(long maxProgress) {
        // Zero or negative values are ignored, so the maximum stays at its earlier value, which
        // starts at 0.
        if (maxProgress <= 0) {
            return;
        }
        this.mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(long progress) {
        // Clamps into 0 to max; for example, with max 0 any positive value becomes 0, and with max
        // 1000 a value of 1500 becomes 1000.
        if (progress < 0) {
            mCurrentprogress = 0;
        } else if (progress > mMaxProgress) {
            mCurrentprogress = mMaxProgress;
        } else {
            mCurrentprogress = progress;
        }

        invalidate();
    }

    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given size; otherwise padding is added to the suggested minimum.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = padding + (isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight());
            if (mode == MeasureSpec.AT_MOST) {
                // Under AT_MOST the width takes the larger of that value and the limit, so the bar
                // spans the space offered, while the height takes the smaller.
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw with a known height centres the thumb vertically once; the lines below
        // recompute the rectangle on every draw as well.
        if (thumbTop == 0) {
            float height = getHeight();
            if (height != 0) {
                thumbTop = (int) (height / 2 - mThumbHeight / 2);
                mThumbRectF.top = thumbTop;
                mThumbRectF.bottom = mThumbRectF.top + mThumbHeight;
            }

        }

        // Usable travel for the thumb's left edge. For example, width 400 with no padding, a 30 px
        // thumb and 50 px margins gives 270, so half progress puts the left edge at 135 + 50 =
        // 185.
        float maxlength = getWidth() - getPaddingLeft() - getPaddingRight() - mThumbWidth - margin * 2;
        float maxWidth = (mMaxProgress != 0 ? (maxlength * (mCurrentprogress / (float) mMaxProgress)) : 0);
        float left = maxWidth + getPaddingLeft() + margin;
        mThumbRectF.left = left;
        mThumbRectF.top = getHeight() / 2 - mThumbHeight / 2;
        mThumbRectF.right = left + mThumbWidth;
        mThumbRectF.bottom = mThumbRectF.top + mThumbHeight;

        mTextPaint.setColor(rightTextColor);
        mTextPaint.setTextSize(rightTextSize);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Text height from the font metrics; a quarter of it below the centre line is used as the
        // baseline for both labels.
        int mTextHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
        String progressText = getProgressText();

        float rightTextWidth = mTextPaint.measureText(right_title);
        // The title's right edge ends half a thumb width inside the right padding.
        float perLength = getWidth() - getPaddingRight() - (mThumbWidth / 2) - rightTextWidth;
        canvas.drawText(right_title, perLength, getHeight() / 2 + mTextHeight / 4, mTextPaint);
        canvas.drawText(progressText, getPaddingLeft(), getHeight() / 2 + mTextHeight / 4, mTextPaint);

        //画未完成的进度条
        float startX = getPaddingLeft() + margin;
        // The unfilled line runs between the two margins; the filled line is then drawn over it up
        // to the thumb's centre.
        canvas.drawLine(startX, getHeight() / 2, getWidth() - getPaddingRight() - margin, getHeight() / 2, mUnreachedBarPaint);

        //画已经完成的进度条
        canvas.drawLine(startX, getHeight() / 2, mThumbRectF.left + mThumbWidth / 2, getHeight() / 2, mReachedBarPaint);

        //画滑块
        canvas.drawBitmap(mThumbBitmap, mThumbRectF.left, mThumbRectF.top, paint);

        calcuteProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move and up events change the position; down is not handled here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                calcuteThumbRect(event, false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                calcuteThumbRect(event, true);
                invalidate();
                break;

        }


        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }

    /**
     * @param event
     * @param isUp  true弹起   false按下
     */
    private void calcuteThumbRect(MotionEvent event, boolean isUp) {
        if (event != null) {
            float x = event.getX();
            // The x position maps linearly across the padded width and clamps at either end. For
            // example, padding 10, width 310 and x 150 give 140/300 of the maximum.
            if (x < getPaddingLeft()) {
                mCurrentprogress = 0;
            } else if (x > getWidth() - getPaddingRight()) {
                mCurrentprogress = mMaxProgress;
            } else {
                float perWidth = x - getPaddingLeft();
                float progressWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                mCurrentprogress = (int) (perWidth / progressWidth * mMaxProgress);
            }

            // The listener hears only the final position when the finger lifts, not each move.
            if (onDragProgressListener != null) {
                if (isUp) {
                    onDragProgressListener.onProgressChange(mCurrentprogress);
                }
            }
        }
    }


    private float calcuteProgress() {
        float result;
        float maxLength = getWidth() - getPaddingLeft() - getPaddingRight() - mThumbWidth - margin * 2;//进度条的总长度
        // Adding and then subtracting half the thumb width cancels out, so this is the thumb's
        // left edge measured from the start of its travel, and the result is the fraction onDraw
        // used.
        float currentLength = (mThumbRectF.left + mThumbWidth / 2) - getPaddingLeft() - mThumbWidth / 2 - margin;
        if (maxLength == 0) {
            result = 0;
        } else {
            result = (currentLength / maxLength);
        }

        return result;
    }

    //获取进度文字
    private String getProgressText() {
        String progressText = "00:00";
        float progress = calcuteProgress();
        // For example, 125000 ms gives 2 minutes and 5 seconds, shown as "02:05"; zero or less
        // stays "00:00".
        int progressMs = (int) (progress * mMaxProgress);
        if (progressMs > 0) {
            int min;
            int seconds;
            min = progressMs / (60 * 1000);
            seconds = (progressMs - min * 1000 * 60) % (1000 * 60) / 1000;
            String minText = min + "";
            String secondsText = seconds + "";
            if (min < 10) {
                minText = "0" + min;
            }
            if (seconds < 10) {
                secondsText = "0" + seconds;
            }
            progressText = minText + ":" + secondsText;
        }
        return progressText;
    }


    /**
     * Receives the progress value, already clamped between 0 and the maximum, once the user lifts
     * the finger after dragging.
     */
    public interface OnDragProgressListener {

        void onProgressChange(long progress);
    }
}
