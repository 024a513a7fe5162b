/*
 * Renders Channel rows from a layout chosen by the caller. A type heading shows only on rows whose
 * channel is one of the values of the first-channel map, and a check mark shows on the row whose
 * name equals mChannelName. Each clickable row carries its Channel as its tag and sends clicks to
 * one shared listener. The setters only store values, so the caller must refresh the list after
 * changing them.
 */
package com.zenlavex.homemate.device.magiccube.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Channel;
import com.smarthome.mumbiplug.R;

import java.util.List;
import java.util.Map;

/**
 * 可选择的电视频道，按类型分组：每组的第一个频道上显示类型标题。当前频道（channelName）打勾。
 * 点击一行（R.id.rl_brand_layout，tag为频道）交给clickListener。
 */
public class ChannelAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Channel> mChannels;
    private final int mLayoutId;
    private String mChannelName;
    /**
     * Only the values are read, in getView.
     */
    private Map<Integer, Channel> mFirstChannels;
    private Map<Integer, Channel> mLastChannels;
    private View.OnClickListener mClickListener;

    public ChannelAdapter(Context context, List<Channel> channels, int layoutId) {
        mContext = context;
        mChannels = channels;
        mLayoutId = layoutId;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    /**
     * 每个类型的第一个频道
     */
    public void setFirstChannels(Map<Integer, Channel> firstChannels) {
        mFirstChannels = firstChannels;
    }

    /**
     * 每个类型的最后一个频道
     */
    public void setLastChannels(Map<Integer, Channel> lastChannels) {
        mLastChannels = lastChannels;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null channel list shows zero rows.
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
        Channel channel = mChannels.get(position);
        TextView typeView = (TextView) view.findViewById(R.id.tv_channel_type);
        // containsValue scans every value using Channel.equals; with no map set, no row shows a
        // heading.
        boolean first = mFirstChannels != null && mFirstChannels.containsValue(channel);
        typeView.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the heading is hidden, so a recycled row never keeps another
        // channel's type.
        typeView.setText(channel.getType());
        ((TextView) view.findViewById(R.id.tv_channel_name)).setText(channel.getChannelName());
        view.findViewById(R.id.iv_channel_selected).setVisibility(
                mChannelName != null && mChannelName.equals(channel.getChannelName()) ? View.VISIBLE : View.INVISIBLE);
        View row = view.findViewById(R.id.rl_brand_layout);
        row.setTag(channel);
        // Set on every bind, even to null, so recycled rows always carry the current listener.
        row.setOnClickListener(mClickListener);
        return view;
    }
}
