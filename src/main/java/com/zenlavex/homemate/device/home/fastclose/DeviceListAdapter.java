/*
 * Shows each row with the device name, an icon drawn for its on or off state, and a close button.
 * The row list is the one the loader refills in place, so this adapter sees new data once it is
 * notified. A tap on close goes back to the loader's closeDevice.
 */
package com.zenlavex.homemate.device.home.fastclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.List;

/**
 * 一键关闭的设备列表：开着的设备可以点"关闭"
 */
public class DeviceListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<DeviceItem2> items;
    private final DeviceListLoader deviceListLoader;

    public DeviceListAdapter(Context context, List<DeviceItem2> items, DeviceListLoader deviceListLoader) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.deviceListLoader = deviceListLoader;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public DeviceItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated, and their three child views are cached in a ViewHolder tag;
        // reused rows read them back instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fast_close_device, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.deviceIcon);
            holder.name = (TextView) convertView.findViewById(R.id.deviceName);
            holder.close = (TextView) convertView.findViewById(R.id.closeDevice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeviceItem2 item = getItem(position);
        holder.name.setText(item.device.getDeviceName());
        holder.icon.setImageResource(DeviceTool.getDeviceIcon(item.device, false, item.isOn()));
        // The button is disabled for offline, off or status-less devices, so only a device that is
        // on can be closed from here.
        holder.close.setEnabled(item.isOn());
        // The listener is replaced on every bind so that a reused row closes the device at its
        // current position, not the one it showed before.
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceListLoader.closeDevice(item);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView close;
    }
}
