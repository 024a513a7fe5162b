package com.zenlavex.homemate.device.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭的主机列表。Each row shows the hub's name and keeps the hub in the R.id.tag_device tag for the
 * click handler.
 */
public class HubListAdapter extends BaseAdapter {

    private final List<Device> hubs = new ArrayList<>();

    public HubListAdapter(List<Device> hubs) {
        freshData(hubs);
    }

    public void freshData(List<Device> list) {
        // The screen refills the same list it passed in, so it is copied before clearing.
        List<Device> copy = list == null ? new ArrayList<Device>() : new ArrayList<>(list);
        hubs.clear();
        hubs.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hubs.size();
    }

    @Override
    public Device getItem(int position) {
        return hubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hub_list, parent, false);
        }
        Device hub = getItem(position);
        convertView.setTag(R.id.tag_device, hub);
        ((TextView) convertView.findViewById(R.id.hubName)).setText(hub != null ? hub.getDeviceName() : "");
        return convertView;
    }
}
