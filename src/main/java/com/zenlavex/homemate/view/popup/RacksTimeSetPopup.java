package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Bottom popup to pick a duration of hours and minutes for a clothes rack function; confirm
 * hands it, with the view that opened the popup, to the OnTimeResultListener.
 */
public class RacksTimeSetPopup extends CommonPopup {
    private OnTimeResultListener onTimeResultListener;

    public RacksTimeSetPopup(Context context) {
        mCommonPopupContext = context;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    /**
     * @param time {hours, minutes} shown first
     */
    public void show(final View v, String title, int[] time) {
        Context context = mCommonPopupContext;
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        LinearLayout frame = PopupViews.frame(context, close);
        LinearLayout panel = PopupViews.panel(context, frame);
        final NumberPicker hourPicker = PopupViews.picker(context, 0, 23, time != null && time.length > 0 ? time[0] : 0);
        final NumberPicker minutePicker = PopupViews.picker(context, 0, 59, time != null && time.length > 1 ? time[1] : 0);
        TextView cancel = PopupViews.button(context, context.getString(R.string.cancel), close);
        TextView confirm = PopupViews.button(context, context.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onTimeResultListener != null) {
                    onTimeResultListener.timeResult(v, hourPicker.getValue(), minutePicker.getValue());
                }
            }
        });
        PopupViews.titleRow(context, panel, title, cancel, confirm);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(wheels);
        show(context, frame, true);
    }

    public interface OnTimeResultListener {
        void timeResult(View v, int hour, int minute);
    }
}
