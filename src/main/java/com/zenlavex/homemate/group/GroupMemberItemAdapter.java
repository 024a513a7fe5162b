/*
 * ListView adapter for the members of a device group. Each GroupMemberItem holds a member whose
 * device id is looked up in DeviceDao at bind time, so a row shows the device's current icon, name
 * and room rather than copies kept in the item. Rows reuse convertView and inflate the
 * device-manager row layout only when none is given.
 */
package com.zenlavex.homemate.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.group.GroupMemberItem;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备组成员列表：每行显示成员设备的图标、名称和所在房间
 */
public class GroupMemberItemAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount is 0 before data arrives; a null list from a caller
     * never replaces it.
     */
    private List<GroupMemberItem> items = new ArrayList<>();

    public GroupMemberItemAdapter(Context context, List<GroupMemberItem> items) {
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            // The caller's list is kept as the same reference, so later changes to it appear on
            // the next redraw.
            this.items = items;
        }
    }

    public void setData(List<GroupMemberItem> items) {
        this.items = items != null ? items : new ArrayList<GroupMemberItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_manager, parent, false);
        }
        GroupMemberItem item = items.get(position);
        // A missing member or id leaves device null and falls through to the else branch.
        String deviceId = item.getGroupMember() == null ? null : item.getGroupMember().getDeviceId();
        Device device = deviceId == null ? null : DeviceDao.getInstance().getDevice(deviceId);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.deviceIcon);
        TextView nameView = (TextView) convertView.findViewById(R.id.deviceName);
        TextView roomView = (TextView) convertView.findViewById(R.id.roomName);
        if (device != null) {
            iconView.setImageResource(DeviceTool.getDeviceIcon(device, false));
            nameView.setText(device.getDeviceName());
            // The room name is resolved against the current family id, not a family taken from the
            // device.
            roomView.setText(RoomFloorUtil.getRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));
        } else {
            // Unknown device: the raw id is shown as the name, or nothing if it is null, and the
            // room is cleared so a reused row keeps no old room.
            nameView.setText(deviceId);
            roomView.setText("");
        }
        return convertView;
    }
}
