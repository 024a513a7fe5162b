/*
 * Same row model as NumberWheelAdapter for current and time values: each integer gets an optional
 * unit, and type 1 pads it to two digits. Rows come from the shared item view factory, and setType
 * redraws every row shown.
 */
package com.zenlavex.homemate.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数值滚轮（电流、时间）的适配器：每项显示数值和单位；类型1（时间）的数值显示为两位数
 */
public class WheelLockAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Integer> mValues;
    private final String mUnit;
    /**
     * Stays 0 until setType is called, which means plain digits.
     */
    private int mType;

    public WheelLockAdapter(Context context, List<Integer> values, String unit) {
        mContext = context;
        // A null list becomes an empty one, so the wheel has no rows.
        mValues = values != null ? values : new ArrayList<Integer>();
        mUnit = unit;
    }

    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Integer getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : NumberWheelAdapter.createItemView(mContext);
        int value = mValues.get(position);
        // With type 1, 7 shows as "07" and 30 as "30"; with any other type 7 shows as "7".
        String text = mType == 1 ? String.format("%02d", value) : String.valueOf(value);
        if (mUnit != null) {
            text += mUnit;
        }
        textView.setText(text);
        return textView;
    }
}
