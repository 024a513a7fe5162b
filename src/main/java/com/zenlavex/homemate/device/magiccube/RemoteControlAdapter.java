/*
 * Shows the given Device list as single-line rows of device names; setDevices replaces the whole
 * list and redraws it.
 */
package com.zenlavex.homemate.device.magiccube;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The remotes of a hub, by name; each row holds its remote under R.id.tag_device.
 */
public class RemoteControlAdapter extends BaseAdapter {
    /**
     * Never null: setDevices swaps a null list for an empty one, so getCount and getView need no
     * null checks.
     */
    private List<Device> mDevices = new ArrayList<>();

    public RemoteControlAdapter(List<Device> devices) {
        setDevices(devices);
    }

    public void setDevices(List<Device> devices) {
        // The given list is kept as it is, not copied.
        mDevices = devices != null ? devices : new ArrayList<Device>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setDevices reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because the root of simple_list_item_1
        // is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        Device device = mDevices.get(position);
        view.setText(device.getDeviceName());
        // A click handler can read the Device back from the row through this tag, without needing
        // the position.
        view.setTag(R.id.tag_device, device);
        return view;
    }
}
