/*
 * Feeds a wheel with WheelBo entries, showing each entry's name in a row built by
 * NumberWheelAdapter.createItemView and handing the WheelBo itself back from getItem. The list can
 * be swapped with setData, which redraws the wheel.
 */
package com.zenlavex.homemate.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.view.custom.wheelview.WheelBo;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的适配器：每项显示WheelBo的名称，getItem返回WheelBo
 */
public class WheelAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Not final because setData replaces it; the adapter holds the caller's list itself, not a
     * copy.
     */
    private List<WheelBo> mWheelBos;

    public WheelAdapter(Context context, List<WheelBo> wheelBos) {
        mContext = context;
        // A null list becomes an empty one, so the wheel simply shows no rows.
        mWheelBos = wheelBos != null ? wheelBos : new ArrayList<WheelBo>();
    }

    public void setData(List<WheelBo> wheelBos) {
        // Null is again mapped to an empty list so getCount and getItem never see null.
        mWheelBos = wheelBos != null ? wheelBos : new ArrayList<WheelBo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWheelBos.size();
    }

    @Override
    public WheelBo getItem(int position) {
        return mWheelBos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing a recycled TextView avoids building a new row each time the wheel scrolls.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : NumberWheelAdapter.createItemView(mContext);
        textView.setText(mWheelBos.get(position).getName());
        return textView;
    }
}
