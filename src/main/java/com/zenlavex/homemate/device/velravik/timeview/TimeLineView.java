/*
 * A compound view that inflates a layout holding a time label and a CustomerScrollView timeline,
 * then passes most calls straight on to that scroll view. It registers itself as the scroll view's
 * time listener. Each reported time string is prefixed with the date built by setDate, shown in
 * the label and handed to UpdateTimeCallBack. setDate also resets the label to the start of the
 * day and rewinds the timeline.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;

public class TimeLineView extends RelativeLayout implements OnScrollToTimeListener {
    /**
     * 时间线上方的时间显示
     */
    private TextView mTimeTv;
    /**
     * 时间线
     */
    private CustomerScrollView mScrollView;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Date text as year-month-day with two-digit month and day, built by setDate and put before
     * every time shown.
     */
    private String mDate;

    /**
     * Receives the same string as the label, but is called without a null check, so it must be set
     * before setDate runs or any scroll time arrives.
     */
    private UpdateTimeCallBack mUpdateTimeCallBack;

    public interface UpdateTimeCallBack {
        /**
         * 更新时间标尺上方时间显示
         *
         * @param time
         */
        public void updateTime(String time);
    }

    /**
     * Each constructor keeps the context and builds the children; onScrollToTime later casts this
     * context to Activity.
     */
    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TimeLineView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomerScrollView getScrollView() {
        return mScrollView;
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added by hand, so the layout's root becomes this
        // view's only child.
        View v = inflater.inflate(R.layout.time_line_view, null);
        mTimeTv = (TextView) v.findViewById(R.id.time);
        mScrollView = (CustomerScrollView) v.findViewById(R.id.scrollview);
        addView(v);
        /**
         * 时间线滚动监听
         */
        mScrollView.setOnscrollToTimeListener(this);
        // 设置播放状态监听
        setOnVideoStateOkListener(mScrollView);
    }

    private OnVideoStateOkListener onVideoStateOkListener;

    /**
     * initView passes the scroll view itself here, so videoPlayOk and videoStopOk reach the
     * timeline.
     */
    private void setOnVideoStateOkListener(OnVideoStateOkListener onVideoStateOkListener) {
        this.onVideoStateOkListener = onVideoStateOkListener;
    }

    public void videoPlayOk() {
        if (onVideoStateOkListener != null) {
            onVideoStateOkListener.onPlayOk();
        }
    }

    public void videoStopOk() {
        if (onVideoStateOkListener != null) {
            onVideoStateOkListener.onStopOk();
        }
    }

    /**
     * 滚动中更新顶部的时间值
     */
    @Override
    public void onScrollToTime(final String selectTime) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            // Posted through the Activity so the label is changed on the UI thread whichever
            // thread the scroll view reports from.
            @Override
            public void run() {
                mTimeTv.setText(mDate + " " + selectTime);
                mUpdateTimeCallBack.updateTime(mDate + " " + selectTime);
            }
        });
    }

    /**
     * Pads single digits with a zero: month 5 and day 7 give "-05-07", while 10 and above are
     * added as they are. No range is checked, so month 0 becomes "00".
     */
    public void setDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month).append("-");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        mDate = sb.toString();
        initTimeLine();
    }

    public CharSequence getTime() {
        return mTimeTv.getText();
    }

    /**
     * 初始化时间控件的相关数值
     */
    private void initTimeLine() {
        // The label and callback show the start of the day before the timeline is reset.
        mTimeTv.setText(mDate + " 00:00:00");
        mUpdateTimeCallBack.updateTime(mDate + " 00:00:00");
        mScrollView.initScroll();
        // Moves the horizontal offset back to zero and keeps the current vertical offset.
        mScrollView.scrollTo(0, mScrollView.getScrollY());
    }

    /**
     * 设置当前的有效时间段
     *
     * @param recordList
     */
    public void setRecordInfoList(ArrayList<CloudRecordInfo> recordList) {
        mScrollView.setRecordInfoList(recordList);
    }

    public void setOnControllListener(OnControllListener onControllListener) {
        mScrollView.setOnControllListener(onControllListener);
    }

    public void startScroll() {
        mScrollView.startScroll();
    }

    public void scrollToTime(long playtime) {
        mScrollView.scrollToTime(playtime, false);
    }

    /**
     * Returns the scroll view's selected time as a number, whereas getTime returns the label's
     * text.
     */
    public long getScrolledTime() {
        return mScrollView.getSelectNowTime();
    }

    public void stopScroll(int type) {
        mScrollView.stopScroll(type);
    }

    public void setCanScroll(boolean canScroll) {
        mScrollView.setCanScroll(canScroll);
    }

    public void setPlayRate(double rate) {
        mScrollView.setPlayRate(rate);
    }

    /**
     * Hiding the label does not stop updates; its text is still set and the callback still fires.
     */
    public void hideTimeTv() {
        mTimeTv.setVisibility(View.GONE);
    }

    public void showTimeTv() {
        mTimeTv.setVisibility(View.VISIBLE);
    }

    public void setUpdateTimeCallBack(UpdateTimeCallBack updateTimeCallBack) {
        this.mUpdateTimeCallBack = updateTimeCallBack;
    }

    public void setScrollViewOnTouchListener(CustomerScrollView.ScrollViewOnTouchListener scrollViewOnTouchListener){
        mScrollView.setScrollViewOnTouchListener(scrollViewOnTouchListener);
    }

    public void setOutSideScrollListener(CustomerScrollView.OutSideScrollListener listener){
        mScrollView.setOutSideScrollListener(listener);
    }
}
