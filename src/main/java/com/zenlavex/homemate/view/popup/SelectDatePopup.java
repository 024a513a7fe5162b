/*
 * Shows a bottom popup with three wheels for choosing a day from 1 to 28, an hour from 0 to 23 and
 * a minute from 0 to 59. The value lists are filled once in the constructor and shared by every
 * later show call. Each show inflates a fresh layout, rebinds the view fields and preselects the
 * given values. On confirm, onClick maps each wheel's selected position back through its list and
 * passes the values to selectTime; the cancel button and the v1 view call cancle. Both of those
 * hooks have empty bodies in this class.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenlavex.homemate.common.NumberWheelAdapter;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.view.custom.wheelview.TosGallery;
import com.zenlavex.homemate.view.custom.wheelview.WheelView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDatePopup extends CommonPopup implements View.OnClickListener, TosGallery.OnEndFlingListener{

    private TextView title_tv;
    private TextView cancel_tv;
    private TextView confirm_tv;
    private WheelView dayView;
    private WheelView hourView;
    private WheelView minView;
    private View wheel_ll;

    private List<Integer> dayList=new ArrayList<>();
    private List<Integer> hourList=new ArrayList<>();
    private List<Integer> minList=new ArrayList<>();

    /**
     * initData runs here rather than in show, so repeated shows reuse the same lists without
     * adding duplicate entries.
     */
    public SelectDatePopup(Context mCommonPopupContext) {
        this.mCommonPopupContext = mCommonPopupContext;

        initData();
    }


    public void show(String name, int day,int hour,int min){

        // Each call builds a new view tree, so the view fields always point at the most recently
        // shown popup, and onClick reads from that one.
        View inflate = View.inflate(mCommonPopupContext, R.layout.popup_datepicker, null);
        title_tv = (TextView) inflate.findViewById(R.id.title_tv);
        cancel_tv = (TextView) inflate.findViewById(R.id.cancel_tv);
        confirm_tv = (TextView) inflate.findViewById(R.id.confirm_tv);
        title_tv.setText(name);
        wheel_ll = inflate.findViewById(R.id.wheel_ll);
        Animation animation = AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_in);
        wheel_ll.startAnimation(animation);

        cancel_tv.setOnClickListener(this);
        confirm_tv.setOnClickListener(this);
        inflate.findViewById(R.id.v1).setOnClickListener(this);


        String fontColor = AppSettingUtil.getFontColor();
        // The stored color replaces the button colors only when it is non-empty; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(fontColor)) {
            int colorMode = Color.parseColor(fontColor);
            cancel_tv.setTextColor(colorMode);
            confirm_tv.setTextColor(colorMode);
        }

        dayView = (WheelView) inflate.findViewById(R.id.day);
        hourView = (WheelView) inflate.findViewById(R.id.hour);
        minView = (WheelView) inflate.findViewById(R.id.min);

        String dayStr = mCommonPopupContext.getString(R.string.day);
        NumberWheelAdapter dayAdapter=new NumberWheelAdapter(mCommonPopupContext, dayList, dayStr);
        dayView.setAdapter(dayAdapter);
        dayView.setOnEndFlingListener(this);
        // Wheels select by position, so the day value is looked up in dayList: day 5 gives index
        // 4, and a day outside 1 to 28 gives -1.
        dayView.setSelection(dayList.indexOf(day));

        NumberWheelAdapter hourAdapter=new NumberWheelAdapter(mCommonPopupContext, hourList,null);
        hourAdapter.setDisplayMode(4);
        hourView.setAdapter(hourAdapter);
        hourView.setOnEndFlingListener(this);
        hourView.setSelection(hourList.indexOf(hour));

        NumberWheelAdapter minAdapter=new NumberWheelAdapter(mCommonPopupContext, minList,null);
        minAdapter.setDisplayMode(4);
        minView.setAdapter(minAdapter);
        minView.setOnEndFlingListener(this);
        // minList holds value i at index i, so get(min) returns min itself for 0 to 59 and that
        // number is used as the position; any other min throws IndexOutOfBoundsException.
        minView.setSelection(minList.get(min));
        show(mCommonPopupContext, inflate,true);
    }

    private void initData() {
        // One pass of 60 fills all three lists: hours take i below 24, minutes take every i, and
        // days take i from 1 to 28, giving 24, 60 and 28 entries.
        for (int i = 0; i < 60; i++) {
            if(i<24) {
                hourList.add(i);
            }
            minList.add(i);
            if(i>0 && i<29) {
                dayList.add(i);
            }
        }
    }

    public void cancle(){
    }

    public void selectTime(int day,int hour,int min){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                dismissPopupDelay();
                cancle();
                break;
            case R.id.confirm_tv:
                wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                // Positions are turned back into values through the same lists the adapters were
                // built from, so day position 4 yields day 5.
                int hourPosition = hourView.getSelectedItemPosition();
                int hour=hourList.get(hourPosition);

                int minPosition = minView.getSelectedItemPosition();
                int min=minList.get(minPosition);

                int selectedItemPosition = dayView.getSelectedItemPosition();
                int day = dayList.get(selectedItemPosition);
                // This branch starts the exit animation and then calls dismissPopupDelay.
                dismissPopupDelay();
                selectTime(day,hour,min);
                break;
            case R.id.v1:
                cancle();
                dismissPopupDelay();
                break;
        }
    }

    @Override
    public void onEndFling(TosGallery v) {
        // Reapplies the gallery's current position once a fling ends; the wheel that flung is
        // passed in, so one listener serves all three.
        v.setSelection(v.getSelectedItemPosition());
    }
}
