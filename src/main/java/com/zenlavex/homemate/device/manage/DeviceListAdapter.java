/*
 * Shows devices as rows of icon, name and room name. It reads straight from the list passed to the
 * constructor, which it keeps without copying, so the owner must call notifyDataSetChanged after
 * changing that list.
 */
package com.zenlavex.homemate.device.manage;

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

import java.util.List;

/**
 * 诊断出的设备列表：图标、名称和所在房间。显示传入的列表本身，列表改变后调用notifyDataSetChanged。
 */
public class DeviceListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Device> devices;

    public DeviceListAdapter(Context context, List<Device> devices) {
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return devices == null ? 0 : devices.size();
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
        // A row is inflated only when the list view has none to reuse. Every field is then
        // rebound, so a recycled row never keeps another device's data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_manager, parent, false);
        }
        Device device = devices.get(position);
        ((ImageView) convertView.findViewById(R.id.deviceIcon)).setImageResource(DeviceTool.getDeviceIcon(device, false));
        ((TextView) convertView.findViewById(R.id.deviceName)).setText(device.getDeviceName());
        ((TextView) convertView.findViewById(R.id.roomName)).setText(
                RoomFloorUtil.getRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));
        return convertView;
    }
}
