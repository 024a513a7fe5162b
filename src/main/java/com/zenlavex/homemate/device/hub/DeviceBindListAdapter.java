/*
 * Lists devices with icon, name, an online-state label and a floor and room name. Room names come
 * from a map that FloorAndRoomUtil builds in the constructor and again on each refreshDevices,
 * keyed by room id, and ids not in the map show the default-room text. The state label and grey
 * styling only stay for devices where ProductManager.isEmberHub is true. The floor and room line
 * is visible only while the current room id is "allRoom". Each row view is tagged with its Device
 * so click handlers can read it.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceBindListAdapter extends BaseAdapter {
    private List<Device> devices;
    private Context mContext;
    /**
     * Resolved once from the context in the constructor and used for every room id missing from
     * the map.
     */
    private final String ROOM_NOT_SET;
    /**
     * Compared with "allRoom" in getView to decide whether the floor and room line shows.
     */
    private String mCurrentRoomId;
    /**
     * Maps a room id to its display text; replaced as a whole by initRooms.
     */
    private Map<String, String> mFloorNameAndRoomNames = new HashMap<>();

    public DeviceBindListAdapter(Context context, List<Device> devices, String mCurrentRoomId) {
        this.devices = devices;
        this.mContext = context;
        ROOM_NOT_SET = context.getString(R.string.floor_default_room);
        this.mCurrentRoomId = mCurrentRoomId;
        initRooms(devices);
    }

    private void initRooms(List<Device> devices) {
        mFloorNameAndRoomNames = FloorAndRoomUtil.getFloorNameAndRoomNames(devices);
    }

    /**
     * A room id missing from the map, including null unless mapped, falls back to the default-room
     * text.
     */
    private String getRoom(String roomId) {
        String room = ROOM_NOT_SET;
        if (mFloorNameAndRoomNames.containsKey(roomId)) {
            room = mFloorNameAndRoomNames.get(roomId);
        }
        return room;
    }

    /**
     * The map is rebuilt for the new list before notifyDataSetChanged, so redrawn rows look up
     * names against the same list.
     */
    public void refreshDevices(List<Device> devices, String currentRoomId) {
        this.mCurrentRoomId = currentRoomId;
        this.devices = devices;
        initRooms(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, both in the constructor and in refreshDevices.
        return devices.size();
    }

    /**
     * No item or id is exposed; each row's device is read from the R.id.tag_device tag set in
     * getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_bind_device_info, null);
            viewHolder.iv_device_icon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
            viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_online = (TextView) convertView.findViewById(R.id.tv_device_online);
            viewHolder.tv_floor_room_info = (TextView) convertView.findViewById(R.id.tv_floor_room_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Device device = devices.get(position);
        final Drawable drawable = parent.getContext().getResources().getDrawable(DeviceTool.getDeviceIcon(device,false));
        viewHolder.iv_device_icon.setImageDrawable(drawable);

        // The status lookup takes the whole device rather than its id, and may return null.
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selRealDeviceStatus(device);
        // Without a stored status the label stays empty and the colours are not set.
        String strOnLine = "";

        if (deviceStatus != null) {
            // Remotes use the awaken and sleep wording; every other type uses online and offline.
            if (device.getDeviceType() == DeviceType.REMOTE) {
                if (deviceStatus.isOnline()) {
                    strOnLine = mContext.getResources().getString(R.string.remote_awaken);
                } else {
                    strOnLine = mContext.getResources().getString(R.string.remote_sleep);
                }
            } else {
                if (deviceStatus.isOnline()) {
                    strOnLine = mContext.getResources().getString(R.string.host_online);
                } else {
                    strOnLine = mContext.getResources().getString(R.string.host_offline);
                }
            }

            // Grey styling applies only when the device is offline and isEmberHub is true;
            // otherwise the dark text and icon colours are used.
            if (!deviceStatus.isOnline() && ProductManager.isEmberHub(mContext, device.getUid())) {
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.font_white_gray));
                viewHolder.tv_device_online.setTextColor(mContext.getResources().getColor(R.color.font_white_gray));
                viewHolder.tv_floor_room_info.setTextColor(mContext.getResources().getColor(R.color.font_white_gray));
                // The icon is tinted with the given hex colour, which replaces the drawable set a
                // few lines above.
                DrawableColorUtil.getInstance().filterImageDrawable(mContext,viewHolder.iv_device_icon,
                        DeviceTool.getDeviceIcon(device,false), "#DBDBDB");
            } else {
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.font_common_black_4a4a4a));
                viewHolder.tv_device_online.setTextColor(mContext.getResources().getColor(R.color.font_common_black_4a4a4a));
                viewHolder.tv_floor_room_info.setTextColor(mContext.getResources().getColor(R.color.font_common_black_4a4a4a));
                DrawableColorUtil.getInstance().filterImageDrawable(mContext,viewHolder.iv_device_icon,
                        DeviceTool.getDeviceIcon(device,false), "#6A6A6A");
            }
        }

        if ("allRoom".equals(mCurrentRoomId)) {
            viewHolder.tv_floor_room_info.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_floor_room_info.setVisibility(View.GONE);
        }

        // The label is cleared for devices that are not hubs, so only hub rows show a state even
        // though it was computed above.
        if (!ProductManager.isEmberHub(mContext, device.getUid())) {
            strOnLine = "";
        }

        viewHolder.tv_device_name.setText(device.getDeviceName());
        viewHolder.tv_device_online.setText(strOnLine);
        viewHolder.tv_floor_room_info.setText(getRoom(device.getRoomId()));
        // This keyed tag is stored apart from the ViewHolder tag, so the two do not overwrite each
        // other.
        convertView.setTag(R.id.tag_device, device);
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_device_icon;
        private TextView tv_device_name;
        private TextView tv_device_online;
        private TextView tv_floor_room_info;
    }
}
