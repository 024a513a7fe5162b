package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.Calendar;

/**
 * Bottom popup with a calendar to pick a day up to the given latest time; confirm hands
 * {year, month (1-12), day} to the SelectDayListener.
 */
public class MyDatePickerPopup extends CommonPopup {
    private final long maxTime;
    private SelectDayListener selectDayListener;

    public MyDatePickerPopup(Context context, long maxTime) {
        mCommonPopupContext = context;
        this.maxTime = maxTime;
    }

    public void setSelectDayListener(SelectDayListener selectDayListener) {
        this.selectDayListener = selectDayListener;
    }

    /**
     * @param calendar the day shown first
     */
    public void show(Calendar calendar) {
        Context context = mCommonPopupContext;
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        LinearLayout frame = PopupViews.frame(context, close);
        LinearLayout panel = PopupViews.panel(context, frame);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMaxDate(maxTime);
        Calendar shown = calendar != null ? calendar : Calendar.getInstance();
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        TextView cancel = PopupViews.button(context, context.getString(R.string.cancel), close);
        TextView confirm = PopupViews.button(context, context.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (selectDayListener != null) {
                    selectDayListener.selectDay(new int[]{datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()});
                }
            }
        });
        PopupViews.titleRow(context, panel, "", cancel, confirm);
        panel.addView(datePicker);
        show(context, frame, true);
    }

    public interface SelectDayListener {
        void selectDay(int[] yearMonthDay);
    }
}
