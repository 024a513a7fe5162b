/*
 * Turns a device list into list rows: one overall switch row followed by one switch row per
 * device. init looks up each device's stored MessagePush and fills in a default where none exists.
 * It also keeps the devices in deviceMap by device id, so getView can show their names and rooms.
 * Device rows appear only while the overall row's isPush is 0. Each switch is tagged with its
 * MessagePush and reports taps to the listener passed in, and refresh clears and rebuilds
 * everything.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingMessageSettingAdapter extends BaseAdapter {

    /**
     * Row order: index 0 is the overall row and the later indexes are device rows.
     */
    private List<MessagePush> messagePushes;
    private LayoutInflater mLayoutInflater;
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Keyed by getDeviceId(); getView looks devices up with a row's taskId.
     */
    private Map<String, Device> deviceMap;
    private Context mContext;
    private MessagePushDao messagePushDao;
    private SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;
    private GetFloorAndRoomNameDao mGetFloorAndRoomNameDao;

    public TimingMessageSettingAdapter(Context context, SwitchButton.OnSwitchButtonOnOffListener onSwitchButtonOnOffListener, List<Device> devices) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
        messagePushes = new ArrayList<>();
        deviceMap = new HashMap<>();
        messagePushDao = new MessagePushDao();
        mGetFloorAndRoomNameDao = new GetFloorAndRoomNameDao(context);
        init(devices);
    }

    private void init(List<Device> devices) {
        List<MessagePush> timerMessagePush = new ArrayList<>();
        String userId = UserCache.getCurrentUserId(mContext);
        String familyId = FamilyCache.getCurrentFamilyId();
        // Here uid holds getDeviceId() and deviceName holds getUid(); the DAO lookup takes both,
        // together with the current user and family.
        for (Device device : devices) {
            String uid = device.getDeviceId();
            String deviceName = device.getUid();
            deviceMap.put(uid, device);
            MessagePush messagePush = messagePushDao.getMessagePushByUid(deviceName, userId, familyId, uid);
            // A device with no stored setting gets a default row: isPush 0, both times 00:00:00,
            // type 1, and taskId set to the device id so getView can find the device.
            if (messagePush == null) {
                messagePush = new MessagePush();
                messagePush.setUid(deviceName);
                messagePush.setTaskId(uid);
                messagePush.setIsPush(0);
                messagePush.setStartTime("00:00:00");
                messagePush.setEndTime("00:00:00");
                messagePush.setType(1);
            }
            // Runs for stored rows too, so each row's uid equals the device's getUid().
            messagePush.setUid(deviceName);
            timerMessagePush.add(messagePush);
        }
        // No devices means no rows at all, not even the overall switch.
        if (!timerMessagePush.isEmpty()) {
            // The type-0 record for this user and family is the overall switch; a missing one
            // defaults to isPush 0.
            MessagePush messagePush = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
            if (messagePush == null) {
                messagePush = new MessagePush();
                messagePush.setIsPush(0);
                messagePush.setType(0);
            }
            messagePushes.add(messagePush);
            // Device rows are listed only when the overall isPush is 0. For 3 devices, isPush 0
            // gives 4 rows and isPush 1 gives only the overall row.
            if (messagePush.getIsPush() == 0) {
                messagePushes.addAll(timerMessagePush);
            }
        }
        //获取所有设备的楼层名称和房间名称
        mGetFloorAndRoomNameDao.initFloorAndRoomData(devices);
    }

    public void refresh(List<Device> devices) {
        // Both collections must be cleared first, because init only appends to them.
        messagePushes.clear();
        deviceMap.clear();
        init(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to TYPE_GROUP and any other type to TYPE_ITEM; getViewTypeCount must stay 2
        // to match.
        return messagePushes.get(position).getType() == 0 ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return messagePushes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return messagePushes.size() > position ? messagePushes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_GROUP) {
            final MessagePush messagePush = messagePushes.get(position);
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.timing_message_setting_group, null);
                convertView.setTag(groupViewHolder);
                groupViewHolder.onOffButton = (SwitchButton) convertView.findViewById(R.id.onOffButton);
                groupViewHolder.onOffButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                // The switch does not flip on its own click; the listener decides what it shows.
                groupViewHolder.onOffButton.setClickChangeState(false);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // The listener reads this tag to learn which setting was tapped; it is set on each
            // bind because views are reused.
            groupViewHolder.onOffButton.setTag(messagePush);
            // A switch is shown on when isPush is 0.
            groupViewHolder.onOffButton.setIsOn(messagePush.getIsPush() == 0);
        } else {
            ItemViewHolder itemViewHolder;
            final MessagePush messagePush = messagePushes.get(position);
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.timing_message_setting_item, null);
                convertView.setTag(itemViewHolder);
                itemViewHolder.deviceName = (TextView) convertView.findViewById(R.id.deviceNameTextView);
                itemViewHolder.mDeviceFloorRoomName = (TextView) convertView.findViewById(R.id.tv_device_floor_room);
                itemViewHolder.onOffButton = (SwitchButton) convertView.findViewById(R.id.onOffButton);
                itemViewHolder.divider_line = (LineView) convertView.findViewById(R.id.divider_line);
                itemViewHolder.onOffButton.setOnSwitchButtonOnOffListener(onSwitchButtonOnOffListener);
                itemViewHolder.onOffButton.setClickChangeState(false);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            //根据taskId获取相关的设备及其房间名称
            itemViewHolder.deviceName.setText(deviceMap.get(messagePush.getTaskId()).getDeviceName());
            // The room name comes from mGetFloorAndRoomNameDao for the same device, whose data was
            // loaded at the end of init.
            itemViewHolder.mDeviceFloorRoomName.setText(mGetFloorAndRoomNameDao.getRoomName(deviceMap.get(messagePush.getTaskId())));
            itemViewHolder.onOffButton.setTag(messagePush);
            itemViewHolder.onOffButton.setIsOn(messagePush.getIsPush() == 0);
            // The divider is hidden only under the last row.
            if (CollectionUtils.isNotEmpty(messagePushes) && (position == messagePushes.size() - 1)) {
                itemViewHolder.divider_line.setVisibility(View.GONE);
            } else {
                itemViewHolder.divider_line.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    private class GroupViewHolder {
        SwitchButton onOffButton;
    }

    private class ItemViewHolder {
        TextView deviceName,mDeviceFloorRoomName;
        SwitchButton onOffButton;
        LineView divider_line;
    }
}
