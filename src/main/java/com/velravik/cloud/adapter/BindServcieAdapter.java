/*
 * Lists CloudBindInfo entries, one row per device, showing alias, id and a bind switch. getView
 * sets the switch from isHasService and passes the user's toggles to the OnBindChangedListener
 * with the row's entry. The adapter never changes the data itself, so the caller must update the
 * entries and redraw for a toggle to last.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.domain.CloudBindInfo;

import java.util.List;

/**
 * 设备服务管理: one row per device with a switch that shows whether the device has the service;
 * the user's toggles go to the OnBindChangedListener (the data is not changed here).
 */
public class BindServcieAdapter extends BaseAdapter {

    /**
     * Receives the row's entry and the switch's new state; the entry's isHasService still holds
     * the old value when this is called.
     */
    public interface OnBindChangedListener {
        void onBindChanged(CloudBindInfo info, boolean isChecked);
    }

    private Context ct;
    private List<CloudBindInfo> cloudBindInfos;
    private OnBindChangedListener mListener;

    public BindServcieAdapter(Context ct, List<CloudBindInfo> cloudBindInfos) {
        this.ct = ct;
        this.cloudBindInfos = cloudBindInfos;
    }

    public void setOnBindChangedListener(OnBindChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * The caller must call notifyDataSetChanged after this, because the adapter does not.
     */
    public void setData(List<CloudBindInfo> cloudBindInfos) {
        // A null list is allowed and shows no rows.
        this.cloudBindInfos = cloudBindInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return cloudBindInfos == null ? 0 : cloudBindInfos.size();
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
            convertView = View.inflate(ct, R.layout.velravik_cloud_bind_service_item, null);
            holder = new ViewHolder();
            holder.mTvDevAlias = (TextView) convertView.findViewById(R.id.velravik_cloud_item_device_alias_tv);
            holder.mTvDevId = (TextView) convertView.findViewById(R.id.velravik_cloud_item_device_id_tv);
            holder.mCbBind = (CompoundButton) convertView.findViewById(R.id.velravik_cloud_item_bind_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is captured as final so the listener made below reports this row's entry.
        final CloudBindInfo bindInfo = cloudBindInfos.get(position);
        holder.mTvDevAlias.setText(bindInfo.alias);
        // Shown as "ID: " followed by the device id, for example "ID: 1234".
        holder.mTvDevId.setText("ID: " + bindInfo.deviceId);
        // The listener is removed while the row is bound, so only the user's toggles are reported.
        holder.mCbBind.setOnCheckedChangeListener(null);
        // When the list is redrawn without updated data, the switch goes back to isHasService, so
        // a toggle the caller rejects is undone on the next bind.
        holder.mCbBind.setChecked(bindInfo.isHasService);
        // A new listener is made on each bind, so a recycled view reports the item it now shows
        // and not the one it showed before.
        holder.mCbBind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles made while no listener is set are dropped.
                if (mListener != null) {
                    mListener.onBindChanged(bindInfo, isChecked);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView mTvDevAlias;
        public TextView mTvDevId;
        public CompoundButton mCbBind;
    }
}
