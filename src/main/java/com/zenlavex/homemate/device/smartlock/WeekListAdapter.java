/*
 * Backs a seven-row multiple-choice weekday list whose whole state is one int of weekday bits. The
 * constructor and setSelectedItem load that int, toggleItem flips one bit, and getSelectedItems
 * returns it with the repeat flag. PeriodPresenter also uses parseWeek to read the same numbers.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.smarthome.mumbiplug.R;

/**
 * 周一到周日的选择列表。选中的星期是一个字节：bit0到bit6为周一到周日，有选中时带bit7（每周重复），与WeekUtil一致。
 */
public class WeekListAdapter extends BaseAdapter {
    private static final int DAYS = 7;
    private static final int REPEAT_FLAG = 0x80;

    private final Context context;
    private final String[] names;
    private int week;

    /**
     * @param number 已选的星期（十进制数字串），无法解析时为没有选中
     */
    public WeekListAdapter(Context context, String number) {
        this.context = context;
        this.names = context.getResources().getStringArray(R.array.week_day_names);
        this.week = parseWeek(number);
    }

    /**
     * Accepts decimal only: "133" gives 133, while null or a non-number gives 0, meaning nothing
     * selected.
     */
    static int parseWeek(String number) {
        try {
            return number == null ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void toggleItem(int position) {
        if (position >= 0 && position < DAYS) {
            // XOR flips just the bit for this row, with position 0 being Monday; bit 7 and the
            // other days are left as they were.
            week ^= 1 << position;
            notifyDataSetChanged();
        }
    }

    /**
     * 选中的星期，没有选中时为0
     */
    public int getSelectedItems() {
        // With Monday and Wednesday checked, the bits are 5 and the result is 5 | 0x80 = 133; the
        // repeat flag alone with no day gives 0.
        int days = week & 0x7F;
        return days == 0 ? 0 : days | REPEAT_FLAG;
    }

    public void setSelectedItem(int week) {
        this.week = week;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DAYS;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null);
        view.setText(names[position]);
        // Only bits 0..6 are tested, so a stored repeat flag never shows as a checked row.
        view.setChecked((week & (1 << position)) != 0);
        return view;
    }
}
