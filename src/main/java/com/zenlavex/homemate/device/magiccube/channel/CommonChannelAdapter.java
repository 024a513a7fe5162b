/*
 * Lists CustomChannel entries as number-and-name rows from a layout chosen by the caller, which
 * must contain tv_channel_number and tv_channel_name; it handles no clicks itself.
 */
package com.zenlavex.homemate.device.magiccube.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.CustomChannel;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 常用频道：频道号和名称
 */
public class CommonChannelAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CustomChannel> mChannels;
    private final int mLayoutId;

    public CommonChannelAdapter(Context context, List<CustomChannel> channels, int layoutId) {
        mContext = context;
        mChannels = channels;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so all rows must come from the same layout.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        // The number goes through String.valueOf below, because a numeric channel passed straight
        // to setText would be read as a resource id.
        CustomChannel channel = mChannels.get(position);
        ((TextView) view.findViewById(R.id.tv_channel_number)).setText(String.valueOf(channel.getChannel()));
        ((TextView) view.findViewById(R.id.tv_channel_name)).setText(channel.getChannelName());
        return view;
    }
}
