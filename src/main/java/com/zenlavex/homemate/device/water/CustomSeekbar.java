/*
 * Draws a horizontal stepped slider: a fixed-height strip with one dot and one text label per
 * string from initData, spaced evenly along a grey track. Dots, segments and labels up to the
 * current section are painted in the topic color, and a thumb bitmap is drawn over the current
 * dot. onMeasure works out the inset width and the gap between dots, and onDraw and responseTouch
 * both use them, so initData has to run before the first layout. Each touch down, move and up
 * snaps x to a section index and redraws, but only lifting the finger reports to the
 * ResponseOnTouch listener.
 */
package com.zenlavex.homemate.device.water;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;

import java.util.ArrayList;

public class CustomSeekbar extends View {
    /**
     * Labels, one per section; their count sets the number of dots, and the label at the chosen
     * index is what the listener receives.
     */
    private ArrayList<String> mDatas;
    private Paint mPaint;
    private Paint mButtonPaint;
    private Paint mTextPaint;
    private Bitmap mSpot;
    private Bitmap mSpotOn;
    private Bitmap mThumb;
    /**
     * Set in onMeasure to the measured width less half of mBitMapHeight; the right end of the
     * track and the last dot are placed from it.
     */
    private int mWidth;
    private int mHeight;

    private int mDownX = 0;
    private int mDownY = 0;
    private int mUpX = 0;
    private int mUpY = 0;
    private int mMoveX = 0;
    private int mMoveY = 0;
    /**
     * Gap in pixels between neighbouring dots; one section step along x is mPerWidth plus one dot
     * width.
     */
    private int mPerWidth = 0;
    /**
     * Index of the selected section; init resets it to 0, and touches and setProgress change it.
     */
    private int mCurSections = 2;
    /**
     * Side length of each dot bitmap in pixels; the circle drawn in it has radius half of this.
     */
    private int mCircleRadius = 30;
    /**
     * Half the thumb bitmap height, used as the horizontal inset, the thumb's vertical offset and,
     * through mTextMove, the label offset.
     */
    private int mBitMapHeight;
    private int mTextMove;
    private int mTextSize;
    private int mLineHeight = 8;
    private int mViewHeight = 0;
    private static final int COLOR_SELECTED = 0xFF3AC569;
    private static final int COLOR_NOT_SELECTED = 0xFFCCCCCC;
    private int colorSelected = COLOR_SELECTED;

    private ResponseOnTouch mResponseOnTouch;

    public CustomSeekbar(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The topic color has to be read before the dot bitmaps are built, because getCircleBitmap
        // paints the selected dot with colorSelected.
        colorSelected = DrawableColorUtil.getInstance().getTopicColor();
        mCurSections = 0;
        //icon
        mThumb = BitmapFactory.decodeResource(getResources(), R.drawable.btn_yuan);
        mSpot = getCircleBitmap(false);
        mSpotOn = getCircleBitmap(true);
        //文本
        mBitMapHeight = mThumb.getHeight() / 2;
        // Labels are drawn two of these below the track, one full thumb height down.
        mTextMove = mBitMapHeight;
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        // 条
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mLineHeight);
        //文本
        mTextPaint = new Paint(Paint.DITHER_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        mButtonPaint = new Paint(Paint.DITHER_FLAG);
        mButtonPaint.setAntiAlias(true);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This path runs the same bitmap, paint and size set-up as the one-argument constructor.
     */
    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null list is ignored and the previous labels stay; otherwise the list is kept by
     * reference.
     */
    public void initData(ArrayList<String> Section) {
        if (Section != null) {
            mDatas = Section;
        }
    }

    // 测量的
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at 120dp whatever the parent asks, and the track sits at a quarter of
        // it.
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        mViewHeight = mHeight / 4;
        setMeasuredDimension(mWidth, mHeight);
        // The inset is applied after setMeasuredDimension, so the reported width stays full while
        // drawing and hit testing use the narrower one.
        mWidth = mWidth - (mBitMapHeight / 2);
        // Spreads what is left after all dots and one inset over size() - 1 gaps, e.g. width 1080,
        // mBitMapHeight 30, four labels and 30px dots give mWidth 1065 and mPerWidth (1065 - 120 -
        // 30) / 3 = 305.
        mPerWidth = (mWidth - mDatas.size() * mSpot.getWidth() - mBitMapHeight) / (mDatas.size() - 1);
    }

    // 绘制view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制矩形
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(0xFF);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);

        mPaint.setAlpha(0xFF);
        //底部线
        mPaint.setColor(COLOR_NOT_SELECTED);
        canvas.drawLine(mBitMapHeight, mViewHeight, mWidth - (mBitMapHeight / 2), mViewHeight, mPaint);
        for (int i = 0; i < mDatas.size(); i++) {
            // Labels count as selected up to and including the current index, but dots use i <
            // mCurSections, so the current dot is drawn grey and then covered by the thumb.
            mTextPaint.setColor(i <= mCurSections ? colorSelected : COLOR_NOT_SELECTED);
            if (i < mCurSections) {
                mPaint.setColor(colorSelected);
                // Segment from the right edge of dot i to the left edge of dot i + 1, offset by
                // half a thumb width like the dots.
                canvas.drawLine(
                        mThumb.getWidth() / 2 + (mPerWidth * i + (i + 1) * mSpotOn.getWidth()),
                        mViewHeight,
                        mThumb.getWidth() / 2 + (mPerWidth * i + (i + 1) * mSpotOn.getWidth()) + mPerWidth,
                        mViewHeight, mPaint);
                canvas.drawBitmap(mSpotOn, mThumb.getWidth() / 2 + mPerWidth * i +
                        mSpotOn.getWidth() * i, mViewHeight - mSpotOn.getHeight() / 2, mPaint);
            } else {
                mPaint.setAlpha(0xFF);
                // The last dot is pinned from mWidth rather than the step formula, so it meets the
                // end of the track even when the division for mPerWidth drops pixels.
                if (i == mDatas.size() - 1) {
                    canvas.drawBitmap(mSpot, mWidth - mSpotOn.getWidth() - (mBitMapHeight / 2),
                            mViewHeight - mSpot.getHeight() / 2, mPaint);
                } else {
                    canvas.drawBitmap(mSpot, mThumb.getWidth() / 2 + mPerWidth * i +
                            mSpotOn.getWidth() * i, mViewHeight - mSpot.getHeight() / 2, mPaint);
                }
            }

            // The last label is likewise anchored from the right end.
            if (i == mDatas.size() - 1) {
                canvas.drawText(mDatas.get(i), mWidth - mSpotOn.getWidth() * 2 - (
                        mTextSize / 3), mViewHeight + mTextMove * 2, mTextPaint);
            } else {
                canvas.drawText(mDatas.get(i), mThumb.getWidth() * 2 / 5 + mPerWidth * i +
                        mSpotOn.getWidth() * i, mViewHeight + mTextMove * 2, mTextPaint);
            }
        }

        // Drawn after the loop so the thumb sits on top; on the last section it is centred on the
        // pinned last dot, otherwise it moves by one step per section.
        if (mCurSections == mDatas.size() - 1) {
            canvas.drawBitmap(mThumb, mWidth - mSpotOn.getWidth() / 2 -
                    (mBitMapHeight / 2) - mThumb.getWidth() / 2,
                    mViewHeight - mBitMapHeight, mButtonPaint);
        } else {
            canvas.drawBitmap(mThumb, mThumb.getWidth() / 8 + mCurSections * mPerWidth +
                    mCurSections * mSpotOn.getWidth(), mViewHeight - mBitMapHeight, mButtonPaint);
        }
    }

    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the move and up events of the gesture coming to this view.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                responseTouch(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_UP:
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                responseTouch(mUpX, mUpY);
                // The label at the final index goes through Integer.parseInt, so labels are
                // expected to be decimal integers.
                mResponseOnTouch.onTouchResponse(Integer.parseInt(mDatas.get(mCurSections)));
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = (int) event.getX();
                mMoveY = (int) event.getY();
                responseTouch(mMoveX, mMoveY);
                break;
        }
        return true;
    }

    /**
     * Maps a touch x to mCurSections and redraws; y is not used.
     */
    private void responseTouch(int x, int y) {
        // With the numbers from onMeasure, x 400 gives (400 - 15) / 335 = 1, and any x over 1050
        // selects the last index.
        if (x <= mWidth - (mBitMapHeight / 2)) {
            // Integer division snaps x to a section. An x left of the inset is held at the first
            // section, and x past the last section, short of the edge, gives an index over size() -
            // 1.
            mCurSections = Math.max(0, (x - (mBitMapHeight / 2)) / (mPerWidth + mSpotOn.getWidth()));
        } else {
            mCurSections = mDatas.size() - 1;
        }
        invalidate();
    }

    // 对外公开的方法
    public interface ResponseOnTouch {
        /**
         * Receives the selected label's integer value, not its index.
         */
        void onTouchResponse(int curSelectdPos);
    }

    // 添加监听的方法
    public void setmResponseOnTouch(ResponseOnTouch mResponseOnTouch) {
        this.mResponseOnTouch = mResponseOnTouch;
    }

    /**
     * Sets the index and redraws without calling the listener; no range check is applied.
     */
    public void setProgress(int progress) {
        mCurSections = progress;
        invalidate();
    }

    /**
     * Builds a square bitmap mCircleRadius pixels wide holding a filled circle that touches its
     * edges; init builds both states once, so colorSelected is read only then.
     */
    public Bitmap getCircleBitmap(boolean isSelected) {
        //创建一个bitmap图片
        Bitmap bitmap = Bitmap.createBitmap(mCircleRadius, mCircleRadius, Bitmap.Config.ARGB_8888);
        //准备一块画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(isSelected ? colorSelected : COLOR_NOT_SELECTED);
        canvas.drawCircle(mCircleRadius / 2, mCircleRadius / 2, mCircleRadius / 2, paint);
        return bitmap;
    }
}
