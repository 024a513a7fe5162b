/*
 * Shows a bottom popup with one picker wheel that offers either temperatures from 10 to 30 in the
 * configured unit, or filter alarm times from 1500 to 6000 hours in steps of 500. showView builds
 * the view, fills the shared list, selects the first entry and wires the buttons. onSelect tracks
 * the current choice in mTempText. Confirm passes that text to the ITimeListener, and cancel calls
 * onCancle. setSelectText works only after showView, because the picker is created there.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.view.custom.PickerView;
import com.zenlavex.homemate.view.custom.wheelview.TosGallery;

import java.util.ArrayList;
import java.util.List;

public class SinglePopup extends CommonPopup implements View.OnClickListener, PickerView.onSelectListener {
    private final static String TAG = SinglePopup.class.getSimpleName();
    public static final int TYPE_TEMP = 0;
    public static final int TYPE_XINFENG = 1;

    private View wheel_ll;
    private PickerView pickViewTemp;
    /**
     * Shared by both fill methods, which clear and refill this same list, so the picker data and
     * the default mTempText always come from one instance.
     */
    private List<String> dataList = new ArrayList<String>();

    private int type = 0;
    public String temUnit; // 当前温度单位

    private TextView titleView;
    private ITimeListener iTimeListener; // 温度选择监听

    private String mTempText; // 记录当前选中的温度

    public SinglePopup(Context context, ITimeListener iTimeListener) {
        this.mCommonPopupContext = context;
        this.iTimeListener = iTimeListener;
        // 获取当前温度单位值
        temUnit = mCommonPopupContext.getResources().getString(R.string.conditioner_temperature_unit);
    }

    /**
     * Any type other than TYPE_XINFENG falls through to the temperature list.
     */
    public void showView(String title, int type) {
        View v = LayoutInflater.from(mCommonPopupContext).inflate(R.layout.popup_select_single, null);
        wheel_ll = v.findViewById(R.id.wheel_ll);
        titleView = (TextView) v.findViewById(R.id.title);

        titleView.setText(title);
        pickViewTemp = (PickerView) v.findViewById(R.id.pickViewTemp);
        if (type == TYPE_XINFENG)
            pickViewTemp.setData(addXinFengAlarmTimeToPick(), 3);
        else pickViewTemp.setData(addDataToPick(), 3);
        pickViewTemp.setOnSelectListener(this);
        pickViewTemp.setSelected(0);

        // Matches the picker's index 0, so confirming without scrolling returns the first entry,
        // e.g. "10" plus the unit.
        mTempText = dataList.get(0);
        TextView confirm_tv = (TextView) v.findViewById(R.id.confirm_tv);
        TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
        confirm_tv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);

        String fontColor = AppSettingUtil.getFontColor();
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string, so
        // only a non-empty value is parsed here.
        if (!TextUtils.isEmpty(fontColor)) {
            cancel_tv.setTextColor(Color.parseColor(fontColor));
            confirm_tv.setTextColor(Color.parseColor(fontColor));
        }
        // Tapping this view dismisses without the exit animation and without notifying the
        // listener.
        v.findViewById(R.id.v1).setOnClickListener(this);
        show(mCommonPopupContext, v, true);
    }

    /**
     * 新风新增报警切滤网时间
     *
     * 1500--6000
     */
    private List<String> addXinFengAlarmTimeToPick() {
        final int TIME_MIN = 1500;
        final int TIME_INTERVAL = 500;
        final String TIME_UNIT = mCommonPopupContext.getResources().getString(R.string.time_hours);// 时间单位
        if (dataList != null) {
            dataList.clear();
            for (int i = 0; i <= 9; i++) {
                // The int sum is evaluated before the string concatenation: i=0 gives "1500 " plus
                // the unit, and i=9 gives 9*500+1500 = "6000 " plus the unit, for 10 entries in
                // all.
                dataList.add(i * TIME_INTERVAL + TIME_MIN + " " + TIME_UNIT);
            }
        }
        return dataList;
    }

    // 填充温度数据 10--30
    private List<String> addDataToPick() {
        if (dataList != null) {
            dataList.clear();
            for (int i = 10; i <= 30; i++) {
                // Yields 21 entries; the unit is appended with no space, unlike the time entries.
                dataList.add(i + temUnit);
            }
        }
        return dataList;
    }

    public void setSelectText(String indexText) {
        mTempText = indexText;
        // pickViewTemp is null until showView runs, so calling this earlier throws.
        pickViewTemp.setSelected(indexText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                // The exit animation starts on the wheel container before the popup is dismissed.
                wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                dismissPopupDelay();
                if (iTimeListener != null)
                    iTimeListener.onCancle();
                break;
            case R.id.confirm_tv:
                wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                dismissPopupDelay();
                if (iTimeListener != null)
                    iTimeListener.onTempSelect(mTempText);
                break;
            case R.id.v1:
                dismissPopupDelay();
                break;
            default:
                break;
        }
    }

    public void onEndFling(TosGallery v) {
        // Re-applies the gallery's current selected position once a fling ends.
        v.setSelection(v.getSelectedItemPosition());
    }

    /**
     * 温度选择监听
     */
    public interface ITimeListener {
        /**
         * 取消设置时间
         */
        void onCancle();

        /**
         * 设置温度
         *
         * @param temp 温度
         */
        void onTempSelect(String temp);
    }

    @Override
    public void onSelect(String text) {
        // Keeps the latest scrolled value, which is what confirm reports.
        mTempText = text;
    }
}
