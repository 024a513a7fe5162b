/*
 * Shows a bottom sheet of hour, minute and second pickers that slides in, and reports the chosen
 * time through the abstract timeResult that subclasses implement. Each call to show inflates a
 * fresh layout, sets the ranges 0–23, 0–59 and 0–59 with the given starting values, and passes the
 * view to CommonPopup's show. onClick then reads the pickers and wheel_ll stored by that call, so
 * show must run before any click arrives. Cancel reports 0,0,0 and confirm reports the picker
 * values; both play the slide-out animation before a delayed dismiss.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/*
 * 时间选择器，包含时分秒
 */
public abstract class ActionTimeSetPopup extends CommonPopup implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private View wheel_ll;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    public ActionTimeSetPopup(Context context) {
        // Stores the context in the inherited field that both show and onClick use for inflation
        // and animations.
        mCommonPopupContext = context;
    }

    public void show(String title, int hour, int min, int second) {
        View view = View.inflate(mCommonPopupContext, R.layout.popup_action_set_time, null);
        wheel_ll = view.findViewById(R.id.wheel_ll);
        wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_in));
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.confirm_tv).setOnClickListener(this);
        view.findViewById(R.id.v1).setOnClickListener(this);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText(title);
        hourPicker = (NumberPicker) view.findViewById(R.id.hourPicker);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        // The value is set after the range because a NumberPicker's default range is 0 to 0, which
        // would otherwise force the value to 0. The same order is kept for the minute and second
        // pickers.
        hourPicker.setValue(hour);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不弹出编辑键盘

        minutePicker = (NumberPicker) view.findViewById(R.id.minutePicker);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setMinValue(0);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不弹出编辑键盘
        minutePicker.setMaxValue(59);
        minutePicker.setValue(min);

        secondPicker = (NumberPicker) view.findViewById(R.id.secondPicker);
        secondPicker.setOnValueChangedListener(this);
        secondPicker.setMinValue(0);
        secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不弹出编辑键盘
        secondPicker.setMaxValue(59);
        secondPicker.setValue(second);
        show(mCommonPopupContext, view, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Cancel still calls timeResult with 0,0,0, so a listener sees the same call as
                // for a confirmed 00:00:00.
                timeResult(0, 0, 0);
                wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                dismissPopupDelay();
                break;
            case R.id.confirm_tv:
                timeResult(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
                wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
                dismissPopupDelay();
                break;
            // Tapping v1 dismisses without the slide-out animation and without calling timeResult.
            case R.id.v1:
                dismissPopupDelay();
                break;
            default:
                break;
        }
    }


    public abstract void timeResult(int hour, int min, int second);

    /**
     * Left empty: the picker values are read only when confirm is tapped.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }
}
