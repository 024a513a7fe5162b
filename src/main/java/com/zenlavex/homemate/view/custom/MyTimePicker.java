/*
 * Combines two PickerViews into an hour and minute chooser with unit labels. It keeps the selected
 * hour and minute as ints and reports changes to an OnTimeChangedListener. setCoundDownType
 * rebuilds the picker lists, labels and select listeners for either countdown or timing mode. In
 * timing mode, when PhoneUtil.isGerman() is true, the spacer view is hidden and the hour label
 * follows the hour picker's selected text size through onTextSize.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:自定义时间选择器
 */
public class MyTimePicker extends LinearLayout implements PickerView.ISelectTextSizeListener {
    private PickerView hourPickView, minutePickView;//选择小时与分钟
    /**
     * Updated by the pickers' select callbacks and by the setters. Read by the getters and passed
     * to the listener.
     */
    private int currentHour;
    private int currentMinute;
    private OnTimeChangedListener onTimeChangedListener;
    private TextView hourTv, minuTv;
    /**
     * False by default, so construction starts in timing mode.
     */
    private boolean isShowCountDown;//是否剩余时间显示
    private View viewEmpty;

    public MyTimePicker(Context context) {
        super(context);
        init(context,null);
    }

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MyTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_timepicker, this, true);
        hourPickView = (PickerView) findViewById(R.id.hour_pv);
        minutePickView = (PickerView) findViewById(R.id.minute_pv);
        hourTv = (TextView) findViewById(R.id.hourTv);
        minuTv = (TextView) findViewById(R.id.minuteTv);
        viewEmpty = findViewById(R.id.viewEmpty);
        // The field is still false here, so the pickers start with zero-padded timing lists.
        setCoundDownType(isShowCountDown);
    }

    /**
     * 是否是倒记时类型
     * @param isShowCountDown
     */
    public void setCoundDownType(boolean isShowCountDown) {
        this.isShowCountDown = isShowCountDown;
        // Data and select listeners are rebuilt on every call, so switching modes replaces what
        // both pickers show.
        initData(isShowCountDown);
        if (isShowCountDown) {
            hourTv.setText(getContext().getString(R.string.countDown_hour));
            minuTv.setText(getContext().getString(R.string.countDown_minute));
        } else {
            hourTv.setText(getContext().getString(R.string.timing_hour));
            minuTv.setText(getContext().getString(R.string.timing_minute));
        }
        //剩余时间或者不在德国的时候 显示最外面的一个viewEmpty
        if (isShowCountDown || !PhoneUtil.isGerman()) {
            viewEmpty.setVisibility(View.VISIBLE);
        } else { //不是剩余时间，并且在德国的时候，需要显示单位
            viewEmpty.setVisibility(View.GONE);
            // Only this branch registers for text-size callbacks. Switching back to countdown
            // leaves the registration, and onTextSize then takes its else branch.
            hourPickView.setiSelectTextSizeListener(this);
            MyLogger.kLog().d("Don't show unit");
        }
    }

    /**
     * 初始化数据
     */
    private void initData(boolean isCountDown) {
        List<String> hourData = new ArrayList<String>();
        List<String> minuteData = new ArrayList<String>();
        // Countdown lists show plain numbers (7), while timing lists zero-pad below ten (07).
        // Integer.parseInt reads both, so callbacks get 7 either way.
        if (isCountDown) {
            for (int i = 0; i < 24; i++) {
                hourData.add(i + "");
            }
            for (int i = 0; i < 60; i++) {
                minuteData.add(i + "");
            }
        } else {
            for (int i = 0; i < 24; i++) {
                hourData.add(i < 10 ? ("0" + i) : (i + ""));
            }
            for (int i = 0; i < 60; i++) {
                minuteData.add(i < 10 ? ("0" + i) : (i + ""));
            }
        }

        hourPickView.setData(hourData, 1);
        minutePickView.setData(minuteData, 2);

        hourPickView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each picker updates only its own field. The listener gets the other field's last
                // stored value.
                currentHour = Integer.parseInt(text);
                if (onTimeChangedListener != null) {
                    onTimeChangedListener.onTimeChanged(MyTimePicker.this, currentHour, currentMinute);
                }
            }
        });

        minutePickView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                currentMinute = Integer.parseInt(text);
                if (onTimeChangedListener != null) {
                    onTimeChangedListener.onTimeChanged(MyTimePicker.this, currentHour, currentMinute);
                }
            }
        });
    }

    /**
     * Sets both pickers, then notifies once. The public String setters below update without
     * notifying.
     */
    public void setCurretHourAndMinute(int hour, int minute) {
        setCurrentHour(hour);
        setCurrentMinute(minute);
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(MyTimePicker.this, currentHour, currentMinute);
        }

    }

    private void setCurrentHour(int hour) {
        currentHour = hour;
        hourPickView.setSelected(hour);
    }

    private void setCurrentMinute(int minute) {
        currentMinute = minute;
        minutePickView.setSelected(minute);
    }

    /**
     * Parses the text into the field and hands the same text to the picker. Non-numeric text makes
     * parseInt throw NumberFormatException.
     */
    public void setCurrentHour(String hour) {
        currentHour = Integer.parseInt(hour);
        hourPickView.setSelected(hour);
    }

    public void setCurrentMinute(String minute) {
        currentMinute = Integer.parseInt(minute);
        minutePickView.setSelected(minute);
    }

    public int getCurrentHour() {
        return currentHour;
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public static interface OnTimeChangedListener {
        void onTimeChanged(MyTimePicker timePicker, int currentHour, int currentMinute);
    }

    /**
     * 只在德国，并且不是剩余时间需要显示的时候，显示单位
     *
     * @param textSize
     */
    @Override
    public void onTextSize(float textSize) {
        // In German timing mode the hour label takes the picker's selected text size in pixels, a
        // 51dp top margin and 40px side margins. Otherwise it falls back to 18sp and a 74dp top
        // margin, leaving the side margins as they were.
        if (!isShowCountDown && PhoneUtil.isGerman()) {
            hourTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LayoutParams layoutParams = (LayoutParams) hourTv.getLayoutParams();
            layoutParams.topMargin = PhoneUtil.dip2px(getContext(), 51);
            layoutParams.leftMargin = 40;
            layoutParams.rightMargin = 40;
            hourTv.setLayoutParams(layoutParams);
        }else {
            hourTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            LayoutParams layoutParams = (LayoutParams) hourTv.getLayoutParams();
            layoutParams.topMargin = PhoneUtil.dip2px(getContext(), 74);
            hourTv.setLayoutParams(layoutParams);
        }
    }
}
