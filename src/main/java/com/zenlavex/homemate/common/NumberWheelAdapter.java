/*
 * Supplies the rows of a number wheel: each row shows one integer from the list, either as plain
 * digits or zero-padded to two digits, with an optional unit appended. Rows are TextViews built by
 * the shared createItemView factory, which WheelAdapter and WheelLockAdapter also use, and a
 * recycled view is reused when the wheel offers one. Changing the display mode redraws every row
 * already shown.
 */
package com.zenlavex.homemate.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮的适配器：每项显示数字和单位
 */
public class NumberWheelAdapter extends BaseAdapter {
    /**
     * 显示为两位数（不足补0），如 05
     */
    public static final int DISPLAY_TWO_DIGITS = 4;

    private final Context mContext;
    private final List<Integer> mNumbers;
    private final String mUnit;
    private int mDisplayMode;

    public NumberWheelAdapter(Context context, List<Integer> numbers, String unit) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mNumbers = numbers != null ? numbers : new ArrayList<Integer>();
        mUnit = unit;
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
        // Rows already on screen are rebound with the new format, not only rows created later.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNumbers.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView keeps its size and gravity; only its text is replaced below.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createItemView(mContext);
        int number = mNumbers.get(position);
        // For example, 5 becomes "05" in two-digit mode and "5" otherwise; 123 stays "123" because
        // %02d only sets a minimum width. String.format uses the default locale.
        String text = mDisplayMode == DISPLAY_TWO_DIGITS ? String.format("%02d", number) : String.valueOf(number);
        // A null unit adds nothing; with a unit "min", 5 in two-digit mode reads "05min".
        if (mUnit != null) {
            text += mUnit;
        }
        textView.setText(text);
        return textView;
    }

    static TextView createItemView(Context context) {
        TextView textView = new TextView(context);
        // Each row is 40 dp high, converted to pixels with the screen density, for example 80 px
        // at density 2.0; the cast drops any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return textView;
    }
}
