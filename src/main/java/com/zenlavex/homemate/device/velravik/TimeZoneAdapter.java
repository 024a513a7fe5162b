/*
 * Shows time zones as a checkable list and checks the rows that match the device's current zone
 * string. getView fills the platform's checked list item with each PopupTimeZoneBean's display
 * name and asks isCurrent() whether to check it.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * 时区列表，设备当前的时区打勾（与显示名称相同，或以时区id开头）
 */
public class TimeZoneAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PopupTimeZoneBean> mTimeZoneBeans;
    private final String mCurrentTimeZone;

    public TimeZoneAdapter(Context context, List<PopupTimeZoneBean> timeZoneBeans, String currentTimeZone) {
        this.mContext = context;
        this.mTimeZoneBeans = timeZoneBeans;
        this.mCurrentTimeZone = currentTimeZone;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mTimeZoneBeans == null ? 0 : mTimeZoneBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeZoneBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform simple_list_item_checked layout is a single CheckedTextView, which
            // makes the cast below valid.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_checked, parent, false);
        }
        PopupTimeZoneBean bean = mTimeZoneBeans.get(position);
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(bean.getTimeZoneDisplayName());
        textView.setChecked(isCurrent(bean));
        return convertView;
    }

    private boolean isCurrent(PopupTimeZoneBean bean) {
        // Without a current zone, no row is checked.
        if (mCurrentTimeZone == null || mCurrentTimeZone.isEmpty()) {
            return false;
        }
        // The id is matched as a prefix: a current value of "GMT+08:00 Beijing" checks the bean
        // whose id is "GMT+08:00". If one id is a prefix of another, several rows can be checked.
        return mCurrentTimeZone.equals(bean.getTimeZoneDisplayName())
                || (bean.getTimeZoneId() != null && mCurrentTimeZone.startsWith(bean.getTimeZoneId()));
    }
}
