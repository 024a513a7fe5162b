/*
 * Shows the given device list, with each device's icon, name and the name of its room in the
 * current family. The list is held by reference, so changes made by the caller appear after
 * notifyDataSetChanged. A null list is replaced by an empty one.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭所有设备的列表：图标、名称和所在房间
 */
public class GroupMemberItemAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<Device> devices = new ArrayList<>();

    public GroupMemberItemAdapter(Context context, List<Device> devices) {
        this.inflater = LayoutInflater.from(context);
        if (devices != null) {
            this.devices = devices;
        }
    }

    public void setData(List<Device> devices) {
        // Keeps the passed list itself, not a copy, as the constructor does.
        this.devices = devices != null ? devices : new ArrayList<Device>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the device manager row layout; the three views are looked up again on every
            // call.
            convertView = inflater.inflate(R.layout.item_device_manager, parent, false);
        }
        // Each bind queries the room name for the current family, including while the list
        // scrolls.
        Device device = devices.get(position);
        ((ImageView) convertView.findViewById(R.id.deviceIcon)).setImageResource(DeviceTool.getDeviceIcon(device, false));
        ((TextView) convertView.findViewById(R.id.deviceName)).setText(device.getDeviceName());
        ((TextView) convertView.findViewById(R.id.roomName)).setText(
                RoomFloorUtil.getRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));
        return convertView;
    }
}
