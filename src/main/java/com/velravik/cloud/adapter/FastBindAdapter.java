/*
 * Binds CloudBindInfo entries to rows that show a device alias, the device id after "ID: ", and an
 * icon for whether the device already has a service. Rows are recycled through a ViewHolder kept
 * in the row tag. setData swaps the list without notifying, so the caller has to call
 * notifyDataSetChanged afterwards.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.domain.CloudBindInfo;

import java.util.List;

/**
 * 快速绑定云服务界面
 *
 */
public class FastBindAdapter extends BaseAdapter {

    private Context ct;
    private List<CloudBindInfo> cloudBindInfos;

    public FastBindAdapter(Context ct, List<CloudBindInfo> cloudBindInfos) {
        this.ct = ct;
        this.cloudBindInfos = cloudBindInfos;
    }

    @Override
    public int getCount() {
        return cloudBindInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return cloudBindInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.velravik_cloud_fast_bind_service_item, null);
            holder = new ViewHolder();
            holder.mTvDevAlias = (TextView) convertView.findViewById(R.id.velravik_cloud_item_device_alias_tv);
            holder.mTvDevId = (TextView) convertView.findViewById(R.id.velravik_cloud_item_device_id_tv);
            holder.mIVBindState = (ImageView) convertView.findViewById(R.id.velravik_cloud_service_select_iv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CloudBindInfo bindInfo = cloudBindInfos.get(position);
        holder.mTvDevAlias.setText(bindInfo.alias);
        holder.mTvDevId.setText("ID: " + bindInfo.deviceId);
        // Devices that already have a service show the grey checked icon; the others show the
        // empty circle.
        if (bindInfo.isHasService) {
            holder.mIVBindState.setImageResource(R.drawable.velravik_cloud_pitch_on_grey);
        } else {
            holder.mIVBindState.setImageResource(R.drawable.velravik_cloud_circlepsb);
        }

        // The tag is set on every bind, not only after inflating, which lets the recycled branch
        // read the holder back.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        public TextView mTvDevAlias;
        public TextView mTvDevId;
        public ImageView mIVBindState;
    }

    /**
     * Replaces only the list reference. getCount and getView use the new list from the next
     * rebind.
     */
    public void setData(List<CloudBindInfo> cloudBindInfos) {
        this.cloudBindInfos = cloudBindInfos;
    }
}
