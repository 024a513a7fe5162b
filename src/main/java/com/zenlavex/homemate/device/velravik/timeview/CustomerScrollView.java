/*
 * Draws a 24-hour ruler inside a horizontal scroll view and maps the scroll position to a time of
 * day, kept in mSelectTime as milliseconds since midnight. While auto-advancing, a main-looper
 * Handler moves the time each second by one second times the play rate. setSelectTime scrolls
 * under a programmatic flag so that onScrollChanged can tell code moves from user drags. A drag
 * stops playback; once the scroll has been still for 300 ms, onScrollSettled either plays from
 * that time or reports a spot with no recording.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.velravik.video.sdk.device.constant.RecordType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 录像时间线：一天24小时的刻度尺，中线所对的时间为选中时间。播放时按播放速率自动走动；用户拖动时
 * 停止播放（OnControllListener.onStopVideo），松手停在有录像的时间上时从该时间播放（onPlayVideo），
 * 停在没有录像的时间上时通知OutSideScrollListener。
 */
public class CustomerScrollView extends HorizontalScrollView implements OnVideoStateOkListener {

    public interface ScrollViewOnTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OutSideScrollListener {
        /**
         * @param time 停下的时间，距当天零点的毫秒数
         */
        void outSideScrollCallBack(long time);
    }

    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final long TICK_MS = 1000;
    /** 竖屏时每小时的宽度（dp），横屏时加宽 */
    private static final int HOUR_WIDTH_DP = 60;

    /**
     * A main-looper handler runs both the tick and the settle runnables, so they run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RulerView mRulerView;
    private final float mDensity;

    private ArrayList<CloudRecordInfo> mRecordInfoList = new ArrayList<>();
    private OnScrollToTimeListener mOnScrollToTimeListener;
    private OnControllListener mOnControllListener;
    private ScrollViewOnTouchListener mScrollViewOnTouchListener;
    private OutSideScrollListener mOutSideScrollListener;

    /** 选中时间，距当天零点的毫秒数 */
    private long mSelectTime;
    private boolean mCanScroll = true;
    private boolean mAutoScrolling;
    private boolean mTouching;
    private double mPlayRate = 1;
    private int mStopType;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when setSelectTime below stopped scrolling at the end of the day,
            // because this run still reposts itself afterwards.
            if (!mAutoScrolling) {
                return;
            }
            // Advances by the play rate each real second; for example, rate 2 moves the selection
            // 2000 ms per tick, and the cast drops fractional milliseconds.
            setSelectTime(mSelectTime + (long) (TICK_MS * mPlayRate), true);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    /** 松手后等待滑动停下 */
    private boolean mSettlePending;
    /** 这次触摸是否拖动了时间线 */
    private boolean mDragged;
    /** 代码移动时间线（走动、跳到某时间），不是用户拖动 */
    private boolean mProgrammaticScroll;

    /**
     * Runs 300 ms after the last user-caused scroll change once the finger is up, that is, when a
     * fling has come to rest.
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            mSettlePending = false;
            onScrollSettled();
        }
    };

    public CustomerScrollView(Context context) {
        this(context, null);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        mRulerView = new RulerView(context);
        addView(mRulerView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * mDensity)));
    }

    public void setOnscrollToTimeListener(OnScrollToTimeListener listener) {
        mOnScrollToTimeListener = listener;
    }

    public void setOnControllListener(OnControllListener listener) {
        mOnControllListener = listener;
    }

    public void setScrollViewOnTouchListener(ScrollViewOnTouchListener listener) {
        mScrollViewOnTouchListener = listener;
    }

    public void setOutSideScrollListener(OutSideScrollListener listener) {
        mOutSideScrollListener = listener;
    }

    public void setRecordInfoList(ArrayList<CloudRecordInfo> recordList) {
        // A null list becomes an empty one so the drawing and lookup loops need no null checks;
        // the given list is kept, not copied.
        mRecordInfoList = recordList != null ? recordList : new ArrayList<CloudRecordInfo>();
        mRulerView.invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setPlayRate(double rate) {
        // A zero or negative rate falls back to 1, so each tick moves the time forward.
        mPlayRate = rate > 0 ? rate : 1;
    }

    /** 回到零点，停止走动 */
    public void initScroll() {
        stopScroll(0);
        setSelectTime(0, false);
    }

    /** 开始按播放速率走动 */
    public void startScroll() {
        if (!mAutoScrolling) {
            mAutoScrolling = true;
            // Clears any queued tick so that only one chain runs; the first step comes one second
            // later, not at once.
            mHandler.removeCallbacks(mTickRunnable);
            mHandler.postDelayed(mTickRunnable, TICK_MS);
        }
    }

    /**
     * 停止走动
     *
     * @param type 停止的原因（调用方自定）
     */
    public void stopScroll(int type) {
        mStopType = type;
        mAutoScrolling = false;
        mHandler.removeCallbacks(mTickRunnable);
    }

    /**
     * 移动到给定时间：绝对时间（毫秒）或距当天零点的毫秒数；该时间没有录像时移到其后第一段录像的开始，
     * 并从那里播放（onPlayVideo）
     *
     * @param notify 是否通知时间监听
     */
    public void scrollToTime(long time, boolean notify) {
        // A time of a day or more is taken as absolute epoch milliseconds and reduced to its
        // offset within its own day.
        long offset = toDayOffset(time);
        boolean hasRecord = findRecordAt(offset) != null;
        if (!hasRecord) {
            long next = Long.MAX_VALUE;
            // Picks the earliest record that starts after the offset; for example, at 10:30 with
            // records at 09:00 (one hour long) and 12:00, the selection jumps to 12:00.
            for (CloudRecordInfo info : mRecordInfoList) {
                long start = toDayOffset(info.getStartTime());
                if (start > offset && start < next) {
                    next = start;
                }
            }
            // With no later record, the time is selected as given and no playback starts.
            if (next != Long.MAX_VALUE) {
                offset = next;
                hasRecord = true;
            }
        }
        setSelectTime(offset, notify);
        if (hasRecord && mOnControllListener != null) {
            mOnControllListener.onPlayVideo(offset);
        }
    }

    /** 选中时间，距当天零点的毫秒数 */
    public long getSelectNowTime() {
        return mSelectTime;
    }

    /** 屏幕方向等改变后按新宽度重新布局，保持选中时间 */
    public void updateWidth(boolean isVideoPause) {
        // The ruler's width depends on the orientation and on this view's width, so it is measured
        // again; the re-scroll is posted so it runs after that layout and keeps the same time
        // under the center line.
        mRulerView.requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                setSelectTime(mSelectTime, false);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 刻度尺左右各留半屏，宽度随本控件宽度变化
        updateWidth(false);
    }

    @Override
    public void onPlayOk() {
        startScroll();
    }

    @Override
    public void onStopOk() {
        stopScroll(mStopType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The outside touch listener sees every event, even while scrolling is disabled.
        if (mScrollViewOnTouchListener != null) {
            mScrollViewOnTouchListener.onTouch(ev);
        }
        if (!mCanScroll) {
            // Consumes the event without passing it to the scroll view, so the timeline cannot be
            // dragged.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // A new touch cancels any pending settle from the previous fling; whether this
                // touch drags is decided in onScrollChanged.
                mDragged = false;
                mSettlePending = false;
                mHandler.removeCallbacks(mSettleRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // A tap without movement never triggers playback or the outside callback.
                if (mDragged) {
                    mSettlePending = true;
                    mHandler.removeCallbacks(mSettleRunnable);
                    // If no further scroll change arrives within 300 ms, the position counts as
                    // settled.
                    mHandler.postDelayed(mSettleRunnable, 300);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mProgrammaticScroll && l != oldl) {
            if (mTouching && !mDragged) {
                // 开始拖动：停止走动和播放
                mDragged = true;
                stopScroll(mStopType);
                if (mOnControllListener != null) {
                    mOnControllListener.onStopVideo();
                }
            }
            mSelectTime = scrollXToTime(l);
            notifyTime();
            // While a fling continues after the finger is up, each move restarts the 300 ms wait,
            // so settling happens only once the fling stops.
            if (!mTouching && mSettlePending) {
                // 惯性滑动中：停下后再处理
                mHandler.removeCallbacks(mSettleRunnable);
                mHandler.postDelayed(mSettleRunnable, 300);
            }
        }
    }

    private void onScrollSettled() {
        if (mTouching) {
            return;
        }
        long time = mSelectTime;
        // Inside a recording, playback starts at that time; otherwise the outside listener
        // receives the time.
        if (findRecordAt(time) != null) {
            if (mOnControllListener != null) {
                mOnControllListener.onPlayVideo(time);
            }
        } else if (mOutSideScrollListener != null) {
            mOutSideScrollListener.outSideScrollCallBack(time);
        }
    }

    /**
     * Returns the first record, in list order, whose half-open span [start, start + length)
     * contains the offset, so a record's end instant belongs to none.
     */
    private CloudRecordInfo findRecordAt(long offset) {
        for (CloudRecordInfo info : mRecordInfoList) {
            long start = toDayOffset(info.getStartTime());
            if (offset >= start && offset < start + info.getLength()) {
                return info;
            }
        }
        return null;
    }

    private long toDayOffset(long time) {
        if (time < DAY_MS) {
            return time;
        }
        // Midnight is taken in the default time zone, so the offset depends on the device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return time - calendar.getTimeInMillis();
    }

    private void setSelectTime(long offset, boolean notify) {
        // Clamps to the day; for example, -500 becomes 0 and DAY_MS becomes 86 399 999.
        mSelectTime = Math.max(0, Math.min(DAY_MS - 1, offset));
        // The flag brackets scrollTo because onScrollChanged runs during that call; without it the
        // move would be taken for a user drag.
        mProgrammaticScroll = true;
        scrollTo(timeToScrollX(mSelectTime), getScrollY());
        mProgrammaticScroll = false;
        if (notify) {
            notifyTime();
        }
        if (mSelectTime >= DAY_MS - 1) {
            stopScroll(mStopType);
        }
    }

    private void notifyTime() {
        if (mOnScrollToTimeListener != null) {
            // Formats as HH:mm:ss; for example, 3 725 000 ms is 3725 s, which gives 01:02:05.
            long seconds = mSelectTime / 1000;
            mOnScrollToTimeListener.onScrollToTime(String.format(Locale.US, "%02d:%02d:%02d",
                    seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
    }

    private float hourWidth() {
        boolean landscape = getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Landscape doubles the hour width; for example, 60 dp at density 2 gives 120 px per hour
        // in portrait and 240 px in landscape.
        return HOUR_WIDTH_DP * mDensity * (landscape ? 2 : 1);
    }

    private int timeToScrollX(long offset) {
        // A linear map from milliseconds to pixels; at 120 px per hour, 01:30 (5 400 000 ms) gives
        // scroll x 180.
        return (int) (offset * hourWidth() / 3600000f);
    }

    private long scrollXToTime(int scrollX) {
        return Math.max(0, Math.min(DAY_MS - 1, (long) (scrollX * 3600000f / hourWidth())));
    }

    /**
     * 刻度尺：左右各留半屏，使零点和24点都能移到中线
     */
    private class RulerView extends View {
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mPlanPaint = new Paint();
        private final Paint mAlarmPaint = new Paint();

        RulerView(Context context) {
            super(context);
            mLinePaint.setColor(Color.GRAY);
            mLinePaint.setTextSize(10 * mDensity);
            mPlanPaint.setColor(0x8000A0E9);
            mAlarmPaint.setColor(0x80FF5A5A);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Half the scroll view's width on each side lets scroll x 0 put midnight under the
            // center line and the full range reach 24:00; for example, a 1080 px view with 120 px
            // hours measures 2880 + 1080 = 3960 px.
            int half = CustomerScrollView.this.getWidth() / 2;
            int width = (int) (24 * hourWidth()) + 2 * half;
            setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int half = CustomerScrollView.this.getWidth() / 2;
            int height = getHeight();
            for (CloudRecordInfo info : mRecordInfoList) {
                // Spans are placed by their start time within the day and sized by their length;
                // alarm records use the alarm paint, and every other type uses the plan paint.
                float left = half + timeToScrollX(toDayOffset(info.getStartTime()));
                float right = left + info.getLength() * hourWidth() / 3600000f;
                canvas.drawRect(left, 0, right, height, info.getRecordType() == RecordType.ALARM ? mAlarmPaint : mPlanPaint);
            }
            float hour = hourWidth();
            for (int i = 0; i <= 24; i++) {
                float x = half + i * hour;
                canvas.drawLine(x, height * 2 / 3f, x, height, mLinePaint);
                canvas.drawText(String.format(Locale.US, "%02d:00", i), x + 2 * mDensity, height / 2f, mLinePaint);
            }
            // The center line is drawn at the scroll x plus half the width, which is the screen
            // center and marks the selected time.
            float center = CustomerScrollView.this.getScrollX();
            canvas.drawLine(center + half, 0, center + half, height, mLinePaint);
        }
    }
}
