/*
 * Draws the presenter's device list, treating entries with an empty device id as spacer rows and
 * all other entries as device rows. Each call reads the list from the presenter, so the adapter
 * follows whatever list the presenter last loaded or sorted. Device rows show icon and name, hide
 * their divider when the next entry is a spacer, and show a sleep or offline label based on the
 * stored device status. Spacer rows inflate a fixed layout with nothing bound to it.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.view.custom.LineView;

import java.util.List;

/**
 * 其他设备列表适配器
 */
public class OtherDeviceAdapter extends BaseAdapter {
    private OtherDevicePresenter otherDevicePresenter;
    /**
     * The two view types returned by getItemViewType; each must stay below the count of 2 given by
     * getViewTypeCount.
     */
    private static final int ITEM_DEVICE = 0;
    private static final int ITEM_SPACING = 1;
    /**
     * Used in getView to look up the stored status of each device row by its id.
     */
    private DeviceStatusDao deviceStatusDao;

    public OtherDeviceAdapter(OtherDevicePresenter otherDevicePresenter) {
        this.otherDevicePresenter = otherDevicePresenter;
        this.deviceStatusDao = DeviceStatusDao.getInstance();
    }

    @Override
    public int getCount() {
        List<Device> devices = otherDevicePresenter.getOtherDevices();
        // A null list is shown as an empty list rather than failing.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        List<Device> devices = otherDevicePresenter.getOtherDevices();
        return devices != null ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty device id marks a spacer entry; this call assumes the list is non-null.
        Device device = otherDevicePresenter.getOtherDevices().get(position);
        return TextUtils.isEmpty(device.getDeviceId()) ? ITEM_SPACING : ITEM_DEVICE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == ITEM_DEVICE) {
            ViewHolder viewHolder;
            // ListView hands back only views of the same type, so a recycled view here always
            // carries a ViewHolder tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.activity_other_device_item, null);
                viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
                viewHolder.lineImageView = (LineView) convertView.findViewById(R.id.lineImageView);
                viewHolder.sleepView = (TextView) convertView.findViewById(R.id.sleepView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            List<Device> devices = otherDevicePresenter.getOtherDevices();
            Device device = devices.get(position);
            // The status may be null, and in that case the label below is hidden.
            DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
            int deviceIcon = DeviceTool.getDeviceIcon(device,false);
            String deviceName = device.getDeviceName();
            viewHolder.iconImageView.setImageResource(deviceIcon);
            viewHolder.nameTextView.setText(deviceName);
            // Example with [A, spacer, B]: row A hides its line because the next entry has an
            // empty id, while B, the last row, skips this check.
            if (position + 1 < devices.size()) {
                Device temDevice = devices.get(position + 1);
                if (TextUtils.isEmpty(temDevice.getDeviceId())) {
                    viewHolder.lineImageView.setVisibility(View.GONE);
                } else {
                    viewHolder.lineImageView.setVisibility(View.VISIBLE);
                }
            }
            // The label appears only when a status exists and reports offline, excluding sensor
            // modules whose sub type is -2; remaining sensor modules read "offline" and other
            // devices read "sleep".
            if (deviceStatus != null && !deviceStatus.isOnline()
                    && !(device.getDeviceType() == DeviceType.SENSOR_MODULE&&device.getSubDeviceType()==-2)) {
                if(device.getDeviceType()==DeviceType.SENSOR_MODULE){
                    viewHolder.sleepView.setText(R.string.offline);
                }else{
                    viewHolder.sleepView.setText(R.string.sleep);
                }
                viewHolder.sleepView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sleepView.setVisibility(View.GONE);
            }
        } else {
            // The spacer holder carries no views and only marks the recycled view's type.
            SpacingHolder holder = null;
            if (convertView == null) {
                holder = new SpacingHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_spacing_other_device, null);
                convertView.setTag(holder);
            } else {
                holder = (SpacingHolder) convertView.getTag();
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
        TextView sleepView;
        LineView lineImageView;
    }

    class SpacingHolder {

    }
}
