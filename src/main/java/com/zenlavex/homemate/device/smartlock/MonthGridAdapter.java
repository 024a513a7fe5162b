/*
 * Backs a 31-cell day-of-month grid whose selection is a sorted set of days. Selection strings
 * come in through the constructor or setSelectedDay, both via parse, and go out through
 * getSelectedItems, while toggleItem flips one cell. Every change calls notifyDataSetChanged so
 * getView redraws the selected cells in grey.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * 每月1到31号的选择格。选中的日子以逗号分开的字符串表示，由小到大，例如"1,15,31"。
 */
public class MonthGridAdapter extends BaseAdapter {
    private static final int DAYS = 31;

    private final Context context;
    /**
     * TreeSet keeps the days unique and ascending, so repeated days in the input collapse and the
     * output string is always in order.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();

    public MonthGridAdapter(Context context, String day) {
        this.context = context;
        parse(day);
    }

    private void parse(String day) {
        // Clearing first makes setSelectedDay replace the old selection rather than add to it;
        // null leaves nothing selected.
        selected.clear();
        if (day == null) {
            return;
        }
        for (String part : day.split(",")) {
            try {
                // Each part is trimmed and kept only within 1..31; "31, 1,x,40,15" parses to 1,
                // 15, 31, with x and 40 dropped.
                int value = Integer.parseInt(part.trim());
                if (value >= 1 && value <= DAYS) {
                    selected.add(value);
                }
            } catch (NumberFormatException ignored) {
                // a part that is not a day of the month is left out
            }
        }
    }

    public void toggleItem(int position) {
        // Positions are zero-based while days start at 1, so position 14 is day 15; anything
        // outside 0..30 is ignored.
        int day = position + 1;
        if (day < 1 || day > DAYS) {
            return;
        }
        // remove returns false when the day was not selected, so this one call clears a selected
        // day or adds an unselected one.
        if (!selected.remove(day)) {
            selected.add(day);
        }
        notifyDataSetChanged();
    }

    public String getSelectedItems() {
        StringBuilder builder = new StringBuilder();
        // The set is visited in ascending order, giving for example "1,15,31", and an empty
        // selection gives an empty string.
        for (Integer day : selected) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(day);
        }
        return builder.toString();
    }

    public void setSelectedDay(String day) {
        parse(day);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DAYS;
    }

    @Override
    public Object getItem(int position) {
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so text, selection and background are all reset because
        // the cell may have shown another day.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the 16 here is not scaled for screen density.
        view.setPadding(0, 16, 0, 16);
        int day = position + 1;
        view.setText(String.valueOf(day));
        boolean isSelected = selected.contains(day);
        view.setSelected(isSelected);
        view.setBackgroundColor(isSelected ? Color.LTGRAY : Color.TRANSPARENT);
        return view;
    }
}
