/*
 * Lists CustomChannel rows by number and name, where the first mCustomCount positions are the
 * device's own channels and the rest are public ones, as isCustomChannel reports. Each row's
 * clickable view carries its channel as its tag. Row clicks reach the selection listener only when
 * it also implements View.OnClickListener.
 */
package com.zenlavex.homemate.device.magiccube.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.device.magiccube.listener.ChannelSelectListener;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 换台页面的频道：前customCount个为设备自己的频道，其后为公共频道。点击一行（R.id.ll_channel，
 * tag为频道）交给选择频道的页面（它同时是点击监听）。
 */
public class ChannelListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CustomChannel> mChannels;
    private final int mLayoutId;
    /**
     * Starts at 0, so no position is custom until setCustomCount is called; with a count of 3,
     * positions 0 to 2 are custom and 3 onward are public.
     */
    private int mCustomCount;
    private ChannelSelectListener mChannelSelectListener;

    public ChannelListAdapter(Context context, List<CustomChannel> channels, int layoutId) {
        mContext = context;
        mChannels = channels;
        mLayoutId = layoutId;
    }

    public void setCustomCount(int customCount) {
        mCustomCount = customCount;
    }

    /**
     * 选择的页面；是View.OnClickListener时也接收行的点击
     */
    public void setChannelSelectListener(ChannelSelectListener channelSelectListener) {
        mChannelSelectListener = channelSelectListener;
    }

    public boolean isCustomChannel(int position) {
        // A count of 0 or below marks no position as custom.
        return position < mCustomCount;
    }

    @Override
    public int getCount() {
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
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        CustomChannel channel = mChannels.get(position);
        ((TextView) view.findViewById(R.id.tv_channel_number)).setText(String.valueOf(channel.getChannel()));
        ((TextView) view.findViewById(R.id.tv_channel_name)).setText(channel.getChannelName());
        View row = view.findViewById(R.id.ll_channel);
        // Layouts without ll_channel fall back to the whole row, so the tag and click still have a
        // view to sit on.
        if (row == null) {
            row = view;
        }
        row.setTag(channel);
        // If the listener is not a click listener, no click listener is set here.
        if (mChannelSelectListener instanceof View.OnClickListener) {
            row.setOnClickListener((View.OnClickListener) mChannelSelectListener);
        }
        return view;
    }
}
