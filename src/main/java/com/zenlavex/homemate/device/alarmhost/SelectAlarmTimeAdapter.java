/*
 * Adapts a list of alarm keep times to a ListView of checkable rows drawn from item_alarm_select.
 * The screen calls selectDelayTime after a tap to store the new time and redraw the rows. Unlike
 * the sound list, the selection can be a value that no row holds, and the custom row then stands
 * for it.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

/**
 * 报警持续时间列表（秒），选中的一行打勾；0为自定义时间。Each row's content description is its
 * time, which the screen reads back on a tap.
 */
public class SelectAlarmTimeAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> keepTimes;
    private int selectedTime;

    public SelectAlarmTimeAdapter(Context context, List<Integer> keepTimes, int selectedTime) {
        this.context = context;
        this.keepTimes = keepTimes;
        this.selectedTime = selectedTime;
    }

    public void selectDelayTime(int keepTime) {
        selectedTime = keepTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keepTimes == null ? 0 : keepTimes.size();
    }

    @Override
    public Integer getItem(int position) {
        return keepTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_select, parent, false);
        }
        int keepTime = getItem(position);
        convertView.setContentDescription(String.valueOf(keepTime));
        TextView nameView = (TextView) convertView.findViewById(R.id.alarmItemName);
        // Only the value 0 gets the custom label; any other value is formatted into the seconds
        // string unchanged.
        nameView.setText(keepTime == 0 ? context.getString(R.string.alarm_keep_time_custom)
                : context.getString(R.string.alarm_keep_time_seconds, keepTime));
        // A time not found in the list counts as custom. With rows 0, 30 and 60 and a selected
        // time of 45, no row matches, so the 0 row is checked; with 30 selected, only the 30 row
        // is checked.
        boolean isPreset = keepTimes.contains(selectedTime);
        boolean checked = keepTime == selectedTime || (keepTime == 0 && !isPreset);
        convertView.findViewById(R.id.alarmItemChecked).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
