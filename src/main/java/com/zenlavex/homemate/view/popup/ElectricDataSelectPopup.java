/*
 * A bottom popup with wheel pickers for an electric current in amps and, optionally, a duration in
 * minutes. show() inflates the layout, binds the views, fills both wheels through initDatas() and
 * starts the slide-in animation. Confirm passes the two selected values to the ITimeListener.
 * Cancel and confirm play the slide-out animation, then dismiss through a delayed handler message.
 * show() must run before onClick() or outAnim(), because both use views that are only bound there.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.WheelLockAdapter;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.view.custom.wheelview.TosGallery;
import com.zenlavex.homemate.view.custom.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 插座电流、时长
 */
public class ElectricDataSelectPopup extends CommonPopup implements
        View.OnClickListener, TosGallery.OnEndFlingListener {
    private Context mContext;
    private TextView mCurrentTv, mTimeTv;
    /**
     * maxValue is the last entry on the current wheel, value is the current preselected on open,
     * and time is the duration in minutes preselected on open.
     */
    private int maxValue, value, time;
    private boolean isShowTimeWheel;
    private int topicColor;

    public ElectricDataSelectPopup(Context context, int maxValue, int value, int time, boolean isShowTimeWheel) {
        this.mContext = context;
        this.maxValue = maxValue;
        this.value = value;
        this.time = time;
        this.isShowTimeWheel = isShowTimeWheel;
        //主题色，取新的颜色
        String topicColorStr = AppSettingUtil.getTopicColor();
        topicColor = Color.parseColor(topicColorStr);
    }

    private List<Integer> electricList = new ArrayList<>();
    private List<Integer> timeList = new ArrayList<>();
    /**
     * Fixed duration choices in minutes. timeList is rebuilt from this array, so the time wheel
     * shows exactly these nine entries in this order.
     */
    private int[] times = new int[]{0, 1, 2, 3, 5, 10, 20, 30, 60};
    private WheelView electricView, timeView;
    private LinearLayout wheel_ll;
    private TextView cancel_tv;

    /**
     * The only message used is the delayed dismiss queued by dismissPopupDelay(). It is handled on
     * the looper of the thread that created the popup.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    private void initDatas() {
        electricList.clear();
        // The current wheel starts at 2 when the time wheel is shown, otherwise at 1. For example,
        // maxValue 10 with the time wheel gives 2..10, nine entries.
        int i = isShowTimeWheel ? 2 : 1;
        for (; i <= maxValue; i++) {
            electricList.add(i);
        }

        timeList.clear();
        for (int time : times) {
            timeList.add(time);
        }

        electricView.setAdapter(new WheelLockAdapter(mContext, electricList, "A"));
        electricView.setOnEndFlingListener(this);
        // 选中value
        if (value > maxValue) {
            value = maxValue;
        }
        // Selection is by index, not value. With the time wheel and value 5 the list is 2,3,4,5,…
        // so index 3 is selected. A value not in the list gives indexOf -1.
        electricView.setSelection(electricList.indexOf(value));

        WheelLockAdapter wheelTimeLockAdapter = new WheelLockAdapter(mContext,
                timeList, mContext.getString(R.string.time_minutes));
        wheelTimeLockAdapter.setType(1);
        timeView.setAdapter(wheelTimeLockAdapter);
        timeView.setOnEndFlingListener(this);
        // For example, time 10 sits at index 5 of {0,1,2,3,5,10,20,30,60}.
        timeView.setSelection(timeList.indexOf(time));
    }

    @Override
    public void dismissPopupDelay() {
        // Clearing pending messages first means repeated taps leave a single dismiss. The 200 ms
        // delay lets the slide-out animation start before the popup closes.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    public void show() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.popup_electric_select, null);

        wheel_ll = contentView.findViewById(R.id.wheel_ll);

        electricView = contentView.findViewById(R.id.electricView);
        timeView = contentView.findViewById(R.id.timeView);
        mCurrentTv = contentView.findViewById(R.id.currentTv);
        mTimeTv = contentView.findViewById(R.id.timeTv);

        // Hiding the time wheel only changes visibility. initDatas() still fills it, so confirm
        // still reports the time entry at its selected position.
        if (!isShowTimeWheel) {
            timeView.setVisibility(View.GONE);
            mCurrentTv.setVisibility(View.GONE);
            mTimeTv.setVisibility(View.GONE);
        }

        // Must follow the findViewById calls, since initDatas() sets adapters on electricView and
        // timeView.
        initDatas();
        inAnim();
        cancel_tv = contentView.findViewById(R.id.cancel_tv);
        cancel_tv.setTextColor(topicColor);
        cancel_tv.setOnClickListener(this);
        TextView confirm_tv = contentView.findViewById(R.id.confirm_tv);
        confirm_tv.setTextColor(topicColor);
        TextView titleTv = contentView.findViewById(R.id.titleTv);
        //标题字体颜色固定为黑色
        titleTv.setTextColor(mContext.getResources().getColor(R.color.black));
        contentView.findViewById(R.id.confirm_tv).setOnClickListener(this);
        // Tapping v1 dismisses without the slide-out animation and without notifying the listener.
        contentView.findViewById(R.id.v1).setOnClickListener(this);
        show(mContext, contentView, true);
    }

    private void inAnim() {
        wheel_ll.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top_in));
    }

    public void outAnim() {
        wheel_ll.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top_out));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                outAnim();
                dismissPopupDelay();
                break;
            case R.id.confirm_tv:
                if (timeListener != null) {
                    // Both values are read by the wheels' selected positions from the same lists
                    // the adapters were built from.
                    timeListener.onTimeReturn(electricList.get(electricView.getSelectedItemPosition()), timeList.get(timeView.getSelectedItemPosition()));
                }
                outAnim();
                dismissPopupDelay();
                break;
            case R.id.v1:
                dismissPopupDelay();
                break;

            default:
                break;
        }
    }

    @Override
    public void onEndFling(TosGallery v) {
        // Re-applies the position the wheel reports as selected once a fling ends.
        v.setSelection(v.getSelectedItemPosition());
    }

    public interface ITimeListener {
        /**
         * 返回选中的电流值和时长（分钟）
         *
         * @param electricValue 电流值
         * @param timeValue     时长（分钟）
         */
        void onTimeReturn(int electricValue, int timeValue);
    }


    /**
     * Stays null until setTimeListener() is called. Confirm then just closes the popup.
     */
    private ITimeListener timeListener;

    public void setTimeListener(ITimeListener timeListener) {
        this.timeListener = timeListener;
    }
}
