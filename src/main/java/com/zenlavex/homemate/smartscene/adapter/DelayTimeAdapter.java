/*
 * Lists delay choices in seconds as text rows, drawing the one equal to the current delay in the
 * selected color and the rest in black. getView turns each value into text with formatDelay.
 * setDelayTime changes which value is marked and redraws the rows.
 */
package com.zenlavex.homemate.smartscene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

/**
 * Choices of the delay (seconds) of an automation condition, the current one marked. Each row
 * carries its delay as content description, which the screen reads on a tap.
 */
public class DelayTimeAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    private final Context context;
    private final List<Integer> delayTimes;
    /**
     * The delay in seconds whose row gets the selected color. Each item is compared to it by
     * value.
     */
    private int delayTime;

    public DelayTimeAdapter(Context context, List<Integer> delayTimes, int delayTime) {
        this.context = context;
        this.delayTimes = delayTimes;
        this.delayTime = delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return delayTimes == null ? 0 : delayTimes.size();
    }

    @Override
    public Integer getItem(int position) {
        return delayTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return "no delay", "N s", "N min" or "N min M s"
     */
    static String formatDelay(Context context, int seconds) {
        // Zero and negative delays both read as no delay.
        if (seconds <= 0) {
            return context.getString(R.string.delay_time_none);
        }
        // Example: 135 seconds gives minutes 2 and rest 15, so the result is the minutes text for
        // 2 followed by the seconds text for 15. 120 gives only the minutes text, and 45 only the
        // seconds text.
        int minutes = seconds / 60;
        int rest = seconds % 60;
        if (minutes == 0) {
            return context.getString(R.string.delay_time_seconds, rest);
        }
        if (rest == 0) {
            return context.getString(R.string.delay_time_minutes, minutes);
        }
        return context.getString(R.string.delay_time_minutes, minutes) + context.getString(R.string.delay_time_seconds, rest);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView. Padding, gravity, text, description
        // and color are all set again below, so each of them is overwritten for the new position.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16 dp in pixels from the screen density, e.g. 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The list must not hold null entries, because the Integer is unboxed here.
        int value = getItem(position);
        textView.setText(formatDelay(context, value));
        textView.setContentDescription(String.valueOf(value));
        textView.setTextColor(value == delayTime ? SELECTED_COLOR : Color.BLACK);
        return textView;
    }
}
