/*
 * Builds the rows of the reminder setting list. The first row is a group row from the family push
 * of type 11, and in some cases one row per device follows, each from that device's push of type
 * 12. When the DAO has no stored push, a default is made in memory. init fills messagePushes and
 * deviceMap together, getView looks up each item row's device in deviceMap, and refresh clears
 * both before rebuilding. Every switch carries its MessagePush as its tag and reports taps to the
 * listener passed in by the caller.
 */
package com.zenlavex.homemate.device.energysavingremind;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：设备省电提醒设置Adapter<br>
 */

public class EnergySavingRemindSettingAdapter extends BaseAdapter {
    /**
     * The group row is only ever at position 0.
     */
    private static final int TYPE_GROUP = 0;//分组组
    private static final int TYPE_ITEM = 1;//子条目
    private LayoutInflater mLayoutInflater;
    private List<MessagePush> messagePushes;
    /**
     * Devices keyed by device id, so an item row can find its device through the push's taskId.
     */
    private Map<String, Device> deviceMap;
    private MessagePushDao messagePushDao;
    private SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;

    public EnergySavingRemindSettingAdapter(Context context, SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener, List<Device> devices) {
        mLayoutInflater = LayoutInflater.from(context);
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
        messagePushes = new ArrayList<>();
        deviceMap = new HashMap<>();
        messagePushDao = new MessagePushDao();
        init(devices);
    }

    private void init(List<Device> devices) {
        List<MessagePush> timerMessagePush = new ArrayList<>();
        MessagePush messagePush;
        String familyId = FamilyCache.getCurrentFamilyId();
        for (Device device : devices) {
            String deviceId = device.getDeviceId();
            deviceMap.put(deviceId, device);
            // Uses the stored push for this device if any, or else a default with isPush 0 whose
            // taskId is the device id, which is the key getView uses.
            messagePush = messagePushDao.getMessagePushByDeviceId(familyId, deviceId);
            if (messagePush == null) {
                messagePush = new MessagePush();
                messagePush.setUid(device.getUid());
                messagePush.setTaskId(deviceId);
                messagePush.setIsPush(0);
                messagePush.setStartTime("00:00:00");
                messagePush.setEndTime("00:00:00");
                messagePush.setType(12);
            }
            timerMessagePush.add(messagePush);
        }
        // With no devices nothing is added, so getCount is 0 and no group row appears.
        if (!timerMessagePush.isEmpty()) {
            // The group push is loaded from the DAO, or else made with isPush 0 and type 11, and
            // always goes first.
            messagePush = messagePushDao.getParentsMessagePushByType(familyId, 11);
            if (messagePush == null) {
                messagePush = new MessagePush();
                messagePush.setUid("");
                messagePush.setTaskId("");
                messagePush.setStartTime("00:00:00");
                messagePush.setEndTime("00:00:00");
                messagePush.setWeek(0xff);//周一到周日
                messagePush.setIsPush(0);
                messagePush.setType(11);
            }
            messagePushes.add(messagePush);
            // Device rows are added only with at least two devices and a group isPush of 0. For
            // example, three devices with isPush 0 give four rows, and with isPush 1 only the
            // group row. A single device always gives only the group row.
            if (timerMessagePush.size() > 1 && messagePush.getIsPush() == 0) {
                messagePushes.addAll(timerMessagePush);
            }
        }
    }

    public void refresh(List<Device> devices) {
        // Both collections are cleared so rows or devices from the old list cannot survive the
        // rebuild.
        messagePushes.clear();
        deviceMap.clear();
        init(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches init, which always puts the group push first.
        return position == 0 ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep ListView from handing a group layout to an item row when it recycles
        // views.
        return 2;
    }

    @Override
    public int getCount() {
        return messagePushes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing.
        return messagePushes.size() > position ? messagePushes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int type = getItemViewType(position);
        MessagePush messagePush = messagePushes.get(position);
        if (type == TYPE_GROUP) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                view = mLayoutInflater.inflate(R.layout.energy_message_setting_group, null);
                view.setTag(holder);
                holder.switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
                holder.switchButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                holder.switchButton.setClickChangeState(false);//禁止SwitchButton自动消化点击事件
            } else {
                view = convertView;
                holder = (GroupViewHolder) view.getTag();
            }
            // The tag is set again on each bind because recycled views may belong to another push,
            // and the activity reads it when the switch is tapped.
            holder.switchButton.setTag(messagePush);
            // The switch shows on when isPush is 0.
            holder.switchButton.setIsOn(messagePush.getIsPush() == 0);
        } else {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                view = mLayoutInflater.inflate(R.layout.energy_message_setting_item, null);
                view.setTag(holder);
                holder.switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
                holder.switchButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                holder.switchButton.setClickChangeState(false);//禁止SwitchButton自动消化点击事件
                holder.deviceIcon = (ImageView) view.findViewById(R.id.deviceIcon);
                holder.deviceName = (TextView) view.findViewById(R.id.deviceName);
                holder.roomName = (TextView) view.findViewById(R.id.roomName);
            } else {
                view = convertView;
                holder = (ItemViewHolder) view.getTag();
            }
            // The device is found by the push's taskId, which for default pushes is the device id
            // from init.
            Device device = deviceMap.get(messagePush.getTaskId());
            String floorRoomName = FloorAndRoomUtil.getFloorNameAndRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId());
            Drawable deviceIcon = DeviceTool.getDeviceDrawable(device, true);
            holder.deviceIcon.setImageDrawable(deviceIcon);
            holder.deviceName.setText(device.getDeviceName());
            holder.roomName.setText(floorRoomName);
            holder.switchButton.setTag(messagePush);
            // Same rule as the group row: on means isPush is 0.
            holder.switchButton.setIsOn(messagePush.getIsPush() == 0);
        }
        return view;
    }

    private class GroupViewHolder {
        SwitchButton switchButton;
    }

    private class ItemViewHolder {
        SwitchButton switchButton;
        ImageView deviceIcon;
        TextView deviceName;
        TextView roomName;
    }
}
