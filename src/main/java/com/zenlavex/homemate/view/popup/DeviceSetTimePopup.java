package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.Locale;

/**
 * Bottom popup to pick a time of day (hour and minute). Confirm hands the time to onSetTime; in
 * 12-hour format the hour wheel runs 1 to 12 with an AM/PM wheel beside it.
 */
public abstract class DeviceSetTimePopup extends CommonPopup {
    private boolean is24Format;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker amPmPicker;

    public DeviceSetTimePopup(Context context, boolean is24Format) {
        mCommonPopupContext = context;
        this.is24Format = is24Format;
    }

    public abstract void onSetTime(int hour, int minute);

    public void show(String title, int hour, int minute) {
        show(title, hour, minute, is24Format);
    }

    public void show(String title, int hour, int minute, boolean is24Format) {
        this.is24Format = is24Format;
        Context context = mCommonPopupContext;
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        LinearLayout frame = PopupViews.frame(context, close);
        LinearLayout panel = PopupViews.panel(context, frame);
        TextView cancel = PopupViews.button(context, context.getString(R.string.cancel), close);
        TextView confirm = PopupViews.button(context, context.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSetTime(getSelectedHour(), minutePicker.getValue());
            }
        });
        PopupViews.titleRow(context, panel, title, cancel, confirm);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        if (is24Format) {
            hourPicker = PopupViews.picker(context, 0, 23, hour);
            amPmPicker = null;
        } else {
            int hour12 = hour % 12 == 0 ? 12 : hour % 12;
            hourPicker = PopupViews.picker(context, 1, 12, hour12);
            amPmPicker = PopupViews.picker(context, 0, 1, hour >= 12 ? 1 : 0);
            amPmPicker.setDisplayedValues(new String[]{"AM", "PM"});
        }
        minutePicker = PopupViews.picker(context, 0, 59, minute);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        hourPicker.setFormatter(twoDigits);
        minutePicker.setFormatter(twoDigits);
        wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (amPmPicker != null) {
            wheels.addView(amPmPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(wheels);
        show(context, frame, true);
    }

    /**
     * @return the picked hour, 0 to 23
     */
    int getSelectedHour() {
        int hour = hourPicker.getValue();
        if (amPmPicker == null) {
            return hour;
        }
        return hour % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
    }
}
