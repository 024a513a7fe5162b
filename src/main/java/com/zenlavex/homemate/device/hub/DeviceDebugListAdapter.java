/*
 * Debug list of devices showing icon, name, raw online state, and room name joined with the device
 * id. freshData swaps in a new list and redraws, and ignores null. Each row looks up its room
 * through RoomDao. If no room is found, it shows default-room text when the id is the current
 * family's default room, and not-found text otherwise. Labels are fixed string literals rather
 * than resources.
 */
package com.zenlavex.homemate.device.hub;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.FloorAndRoomTool;

import java.util.List;

public class DeviceDebugListAdapter extends BaseAdapter {
    private List<Device> devices;
    public DeviceDebugListAdapter(List<Device> devices){
        this.devices=devices;
    }
    /**
     * A null argument keeps the old list and skips the redraw.
     */
    public void freshData(List<Device> devices){
        if(devices!=null){
            this.devices=devices;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // Depends on the constructor having received a non-null list, since freshData never clears
        // it.
        return devices.size();
    }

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
            convertView = View.inflate(parent.getContext(), R.layout.item_debug_device_info, null);
            viewHolder.iv_device_icon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
            viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_online = (TextView) convertView.findViewById(R.id.tv_device_online);
            // This field is bound to the view with id tv_floor_room_info.
            viewHolder.tv_device_other_info = (TextView) convertView.findViewById(R.id.tv_floor_room_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Device device = devices.get(position);
        final Drawable drawable = parent.getContext().getResources().getDrawable(DeviceTool.getDeviceIcon(device,false));
        viewHolder.iv_device_icon.setImageDrawable(drawable);

        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selRealDeviceStatus(device);
        // Fallback text shown when no status is stored for the device.
        String strOnLine = "获取不到deviceStatus";
        if (deviceStatus != null) {
            if (deviceStatus.isOnline()) {
                strOnLine = "online" ;
            } else {
                strOnLine = "offline";
            }
        }
        viewHolder.tv_device_name.setText(device.getDeviceName());
        viewHolder.tv_device_online.setText(strOnLine);
        // The room is queried once per bound row, so scrolling repeats the lookup.
        Room room= RoomDao.getInstance().selRoomById(device.getRoomId());
        String roomInfo="";
        if(room!=null){
            roomInfo=room.getRoomName();
        }else{
            if(FloorAndRoomTool.isDefaultRoom(device.getRoomId(), FamilyManager.getCurrentFamilyId())){
                roomInfo="默认房间";
            }else{
                roomInfo="找不到房间";
            }
        }
        // Example: room "Kitchen" and device id "d1" give "Kitchen|d1".
        viewHolder.tv_device_other_info.setText(roomInfo+"|"+device.getDeviceId());
        // Click handlers read the row's device from this keyed tag.
        convertView.setTag(R.id.tag_device, device);
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_device_icon;
        private TextView tv_device_name;
        private TextView tv_device_online;
        private TextView tv_device_other_info;
    }
}
