/*
 * Shows one month as a title and a seven-column grid of day cells, with two arrow views that move
 * the month by one. The selection is a list of "yyyy-MM-dd" strings: a cell tap calls toggleDay,
 * which adds or removes a day, and refresh then rebuilds every cell from mMonth and the list. Each
 * change of month or selection rebuilds the grid from scratch, so cells hold no state of their
 * own.
 */
package com.zenlavex.homemate.view.custom.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar to pick days for a filter: a tap on a day (not later than today) selects or
 * unselects it; the arrows change the month. Selected days are "yyyy-MM-dd" strings.
 */
public class CustomCalendar extends LinearLayout {
    /**
     * Fixed-width year-month-day, so string order equals date order and keys match the strings
     * given to setmSelectedDayList.
     */
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * Kept on day 1 of the shown month by the constructor, reset and the arrows. Adding months
     * then never lands past a short month's end, and DAY_OF_WEEK gives the weekday of the 1st.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * The getter returns this list itself, so callers see and can change the live selection.
     */
    private ArrayList<String> mSelectedDayList = new ArrayList<>();
    private final TextView mTitleView;
    private final GridLayout mDaysGrid;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // -1 and 1 are the arrows' month steps.
        TextView prev = arrow(context, "<", -1);
        TextView next = arrow(context, ">", 1);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        header.addView(prev);
        header.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        mDaysGrid = new GridLayout(context);
        mDaysGrid.setColumnCount(7);
        addView(mDaysGrid);
        refresh();
    }

    private TextView arrow(Context context, String text, final int months) {
        TextView arrow = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        arrow.setPadding(padding, padding, padding, padding);
        arrow.setText(text);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year over: December plus one month is January of the next
                // year.
                mMonth.add(Calendar.MONTH, months);
                refresh();
            }
        });
        return arrow;
    }

    public ArrayList<String> getmSelectedDayList() {
        return mSelectedDayList;
    }

    public void setmSelectedDayList(List<String> selectedDayList) {
        // Copied, so later taps don't change the caller's list; null gives an empty selection.
        mSelectedDayList = selectedDayList == null ? new ArrayList<String>() : new ArrayList<>(selectedDayList);
        refresh();
    }

    /**
     * Clears the selection and goes back to the current month.
     */
    public void reset() {
        mSelectedDayList.clear();
        Calendar now = Calendar.getInstance();
        mMonth.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        refresh();
    }

    /**
     * Selects day (or unselects it when selected) unless it lies in the future.
     *
     * @return whether day is selected now
     */
    public boolean toggleDay(String day) {
        // Removal comes first, so a selected day that lies in the future can still be unselected.
        if (mSelectedDayList.remove(day)) {
            refresh();
            return false;
        }
        // Locale.US keeps ASCII digits, so the string matches the keys built in refresh.
        String today = new SimpleDateFormat(DAY_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
        // With the fixed format, string comparison orders like date comparison.
        if (day.compareTo(today) > 0) {
            // Returns without refresh, since nothing changed.
            return false;
        }
        mSelectedDayList.add(day);
        refresh();
        return true;
    }

    private void refresh() {
        mTitleView.setText(new SimpleDateFormat("yyyy-MM", Locale.US).format(mMonth.getTime()));
        mDaysGrid.removeAllViews();
        // Cells are a seventh of the screen width, not of this view's width, so the grid fills the
        // row only when the calendar spans the screen.
        int cellWidth = getResources().getDisplayMetrics().widthPixels / 7;
        // Number of blank cells before the 1st, with weeks starting on Sunday: a month that starts
        // on a Wednesday gives 4 - 1 = 3 blanks.
        int firstWeekday = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < firstWeekday; i++) {
            // Blank spacers are one pixel high, so only their width matters.
            mDaysGrid.addView(new View(getContext()), new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cellWidth, 1)));
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        // A clone walks the days so mMonth stays on the 1st.
        Calendar day = (Calendar) mMonth.clone();
        // Number of days in the shown month, for example 29 for February of a leap year.
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            // Final so this cell's click listener can capture it.
            final String key = format.format(day.getTime());
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(String.valueOf(d));
            boolean selected = mSelectedDayList.contains(key);
            cell.setSelected(selected);
            cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
            cell.setBackgroundColor(selected ? 0xff40c4a0 : Color.TRANSPARENT);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDay(key);
                }
            });
            // Cells are two thirds as tall as they are wide.
            mDaysGrid.addView(cell, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cellWidth, cellWidth * 2 / 3)));
        }
    }
}
