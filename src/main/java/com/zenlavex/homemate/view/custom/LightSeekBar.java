/*
 * Draws a horizontal percent slider whose progress is a fraction. It shows a grey track, a
 * coloured reached segment and knob, min and max labels at the track ends, and a bubble bitmap
 * above the knob. The bubble shows the value rounded to a multiple of ten. onDraw caches the view
 * size and paddings and then draws the track, the end labels and the bubble, in that order.
 * onTouchEvent uses those cached values to turn the touch x into progress and reports values from
 * getValueByProgress to an OnProgressChangeListener. The knob snaps to a multiple of 0.1 only when
 * the finger lifts or the gesture is cancelled.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.HopeMusic.util.CommonUtil;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.DisplayUtils;

public class LightSeekBar extends View {

    private float circleThumbRadius;
    /**
     * Fraction of the usable width. Drawing clamps it into 0.1..1 and writes the clamped value
     * back here.
     */
    private float progress = 0.5f;
    private float paddingLeft;
    private float paddingRight;
    /**
     * Cached by onDraw from the first non-zero size and not refreshed after that. Together with
     * the paddings they feed the touch math, so a touch before the first draw sees zeros.
     */
    private int width;
    private int height;
    private Paint paint;
    private int seekBarHeight;
    private int unReachColor;
    private int ReachedColor;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL. It blocks setProgress and gates MOVE
     * handling.
     */
    private boolean isDraging;
    private OnProgressChangeListener onProgressChangeListener;
    private float percentTextSize;
    private Bitmap thumbBitmp;

    public LightSeekBar(Context context) {
        super(context);
        init(context);
    }


    public LightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LightSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initPaint();
        thumbBitmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bubble);
        // Sizes are converted to pixels once. The knob radius also sets the vertical layout: the
        // track is drawn 4 radii above the bottom edge.
        circleThumbRadius = DisplayUtils.dipToPx(context, 10);
        seekBarHeight = DisplayUtils.dipToPx(context, 3);
        percentTextSize = DisplayUtils.sp2px(context,12);
        unReachColor = Color.parseColor("#ececec");
        ReachedColor = Color.parseColor("#3ac569");
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the reached-track and knob colour, then rebuilds the bubble bitmap by passing the same
     * icon through DrawableColorUtil. The color argument itself only reaches the track and knob.
     */
    public void setTopicColor(int color) {
        ReachedColor = color;
        Drawable drawable =  DrawableColorUtil.getInstance().getColorFilterView(getResources().getDrawable(R.drawable.icon_bubble));
        thumbBitmp = CommonUtil.drawableToBitmap(drawable);
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    /**
     * 设置当前进度
     *
     * @param progress
     **/
    public void setProgress(float progress) {
        if (!isDraging) {//Ignore progress set from outside while dragging
            // Stored as given. drawSeekBar later clamps it into 0.1..1.
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * 获取当前进度
     *
     * @return
     **/
    public float getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xx;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDraging = true;
                // Progress is the x past the left padding divided by 90% of the inner width, which
                // matches the knob formula in drawSeekBar. A negative x is not clamped here, but
                // the listener still gets at least 10 because getValueByProgress clamps.
                xx = event.getX() - paddingLeft;
                progress = xx / ((width - paddingLeft - paddingRight)*0.9f);
                invalidate();
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStartTrackingTouch(this,getValueByProgress((int) (progress*100)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDraging = false;
                xx = event.getX() - paddingLeft;
                if (xx < 0) {
                    xx = 0;
                }
                progress = xx / ((width - paddingLeft - paddingRight)*0.9f);
                // Snaps on release. Example: width 1040 with paddings 20 gives divisor 900; a
                // touch at x=500 gives 480/900=0.533, so 53 becomes 50 and progress becomes 0.5.
                progress = getValueByProgress((int) (progress*100))/100f;
                invalidate();
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStopTrackingTouch(this, (int) (progress*100));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE acts only during a drag started by DOWN. Progress stays unsnapped so the
                // knob follows the finger, while listeners get the rounded value.
                if (isDraging) {
                    xx = event.getX() - paddingLeft;
                    if (xx < 0) {
                        xx = 0;
                    }
                    progress = xx / ((width - paddingLeft - paddingRight)*0.9f);
                    invalidate();
                    if (onProgressChangeListener != null) {
                        onProgressChangeListener.onProgressChanged(this, getValueByProgress((int) (progress*100)));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read only while still zero. If the view has not been laid out, nothing is drawn.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width == 0 || height == 0) {
            return;
        }
        // Paddings are refreshed on every draw and reused by onTouchEvent.
        paddingLeft = getPaddingLeft();
        paddingRight = (float) getPaddingRight();
        // Order matters. drawThumb leaves the shared paint white with the percent text size, so
        // drawSeekBar sets its own colour each time. drawLeftAndRightLevel uses its own Paint.
        drawSeekBar(canvas);
        drawLeftAndRightLevel(canvas);
        drawThumb(canvas);
    }

    /**
     * Puts the min and max labels level with the track, 1.5 knob radii outside each track end.
     * Adding a quarter of the text height lowers the baseline so the text sits roughly centred on
     * the line.
     */
    private void drawLeftAndRightLevel(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.gray));
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_tinny));
        String leftText = getContext().getString(R.string.formalin_co_progress_min);
        String rightText = getContext().getString(R.string.formalin_co_progress_max);
        float leftTextWidth = paint.measureText(leftText);
        float y = height -  circleThumbRadius*4;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        float startX = 0 + paddingLeft + (width - paddingLeft - paddingRight)*0.1f;
        float endX =  width - paddingRight - (width - paddingLeft - paddingRight)*0.1f;
        canvas.drawText(leftText, startX - leftTextWidth - 3*circleThumbRadius/2, textHeight / 4 + y, paint);
        canvas.drawText(rightText, endX + 3*circleThumbRadius/2, textHeight / 4 + y, paint);
    }

    /**
     * 绘制底部进度条
     *
     * @param canvas
     */
    private void drawSeekBar(Canvas canvas) {
        // Clamps and writes the field back, so a touch that pushed progress outside 0.1..1 is
        // corrected on the next draw.
        if (progress > 1) {
            progress = 1;
        }
        if (progress < 0.1f) {
            progress = 0.1f;
        }
        // The track spans 10%..90% of the inner width. For example, width 1040 with paddings 20
        // gives startX 120 and endX 920.
        float startX = 0 + paddingLeft + (width - paddingLeft - paddingRight)*0.1f;
        float startY = height -  circleThumbRadius*4;
        float endX =  width - paddingRight - (width - paddingLeft - paddingRight)*0.1f;
        float endY = startY;

        //画底部灰色进度条
        paint.setColor(unReachColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(seekBarHeight);
        canvas.drawLine(startX, startY, endX, endY, paint);

        // Knob x is progress times 90% of the inner width plus paddingLeft. In the example,
        // progress 1 lands on endX (920) and the floor 0.1 lands at 110.
        float circleThumbX =  progress*(width - paddingLeft - paddingRight)*0.9f + paddingLeft;

        //画滑动过的进度条
        paint.setColor(ReachedColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(seekBarHeight);
        canvas.drawLine(startX, startY, circleThumbX , endY, paint);

        //画滑动的圆
        canvas.drawCircle(circleThumbX, startY, circleThumbRadius, paint);
    }

    private void drawThumb(Canvas canvas) {
        if (progress > 1) {
            progress = 1;
        }
        if (progress < 0.1f) {
            progress = 0.1f;
        }
        float centerX =  progress*(width - paddingLeft - paddingRight)*0.9f + paddingLeft;
        // The bubble centre is 2 radii, the track thickness and half the bitmap height above the
        // track line. This places the bubble bottom 2r plus the thickness above the track, which
        // clears the knob's top at r.
        float centerY =  height - circleThumbRadius*2 - circleThumbRadius*4 - seekBarHeight - thumbBitmp.getHeight()/2;
        float bitmapLeft =  centerX-thumbBitmp.getWidth()/2;
        float bitmapTop =  centerY-thumbBitmp.getHeight()/2;

        //画气泡图片
        canvas.drawBitmap(thumbBitmp,bitmapLeft,bitmapTop,paint);
        //画气泡上的数字
        String percentStr = getValueByProgress((int) (progress*100))+"%";
        // The label is the rounded value, so progress 0.53 shows "50%". The shared paint is
        // switched to white text here and stays that way until drawSeekBar recolours it.
        paint.setColor(Color.WHITE);
        paint.setTextSize(percentTextSize);

        float textWidth = paint.measureText(percentStr);
        // Centred horizontally on the knob. y is the baseline, so the text sits just above the
        // bubble's centre.
        canvas.drawText(percentStr,centerX-textWidth/2,centerY,paint);
    }

    /**
     * All callbacks get a percent. Start and changed receive getValueByProgress output; stop
     * receives the snapped progress times 100.
     */
    public interface OnProgressChangeListener {
        public void onProgressChanged(LightSeekBar seekBar, int progress);

        public void onStartTrackingTouch(LightSeekBar seekBar, int progress);

        public void onStopTrackingTouch(LightSeekBar seekBar, int progress);
    }

    /**
     * Rounds a percent to the nearest multiple of ten after clamping it to 5..100. Band i covers
     * [(2i−1)·5, (2i+1)·5), so 5–14 gives 10, 37 gives 40 (35 ≤ 37 < 45) and 95–100 gives 100.
     * Every clamped input falls in one band, so the result is always 10..100 and the initial 0 is
     * never returned.
     */
    private int getValueByProgress(int current) {
        if (current < 5) {
            current = 5;
        }
        if (current > 100) {
            current = 100;
        }
        int value = 0;
        for (int i = 1; i <= 10; i++) {
            if (current >= (i * 2 - 1) * 5 && current < (2 * i + 1) * 5) {
                value = i * 10;
                break;
            }
        }
        return value;
    }
}
