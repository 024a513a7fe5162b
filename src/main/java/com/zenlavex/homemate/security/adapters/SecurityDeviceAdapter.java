/*
 * Lists devices, each with a checkbox, and keeps the checked device ids in selectDeviceId.
 * refreshData replaces the device list and redraws. Tapping a row toggles that row's id and
 * checkbox in place without a redraw, and getView rebuilds each checkbox from the id list so
 * recycled views show the right state. getSelectDeviceIdList returns a copy of the selection;
 * setSelectDeviceIdList replaces it and reset clears it, both then redrawing.
 */
package com.zenlavex.homemate.security.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.view.custom.LineView;

import java.util.ArrayList;
import java.util.List;

public class SecurityDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until refreshData is called; getCount reports 0 meanwhile.
     */
    protected List<Device> mDevices;
    private int mFontNormalColor = 0;
    /**
     * Selected device ids, the only record of check state; checkboxes are redrawn from it.
     */
    private ArrayList<String> selectDeviceId = new ArrayList<String>();

    public SecurityDeviceAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The name color is resolved once here instead of on every bind.
        mFontNormalColor =  ContextCompat.getColor(mContext, R.color.font_black);
    }

    public void refreshData(List<Device> deviceList) {
        // Keeps the caller's list itself, so later changes the caller makes show up on the next
        // redraw.
        mDevices = deviceList;
        this.notifyDataSetChanged();
    }

    public void reset() {
        if (selectDeviceId != null) {
            selectDeviceId.clear();
        }
        this.notifyDataSetChanged();
    }

    public ArrayList<String> getSelectDeviceIdList() {
        // Returns a copy, so callers cannot change the selection through the returned list.
        ArrayList<String> temp = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(selectDeviceId)) {
            temp.addAll(selectDeviceId);
        }
        return temp;
    }

    public void setSelectDeviceIdList(ArrayList<String> deviceIds) {
        // Cleared first so the new selection replaces the old one instead of merging with it.
        selectDeviceId.clear();
        if(!CollectionUtils.isEmpty(deviceIds)) {
            selectDeviceId.addAll(deviceIds);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices != null ? mDevices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_check, parent, false);
            holder.ll_main_device_layout = (LinearLayout) convertView.findViewById(R.id.ll_main_device_layout);
            holder.ivDeviceIcon = (ImageView) convertView.findViewById(R.id.ivDeviceIcon);
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tvDeviceName);
            holder.cbDevice = (CheckBox) convertView.findViewById(R.id.cbDevice);
            holder.room_tv = (TextView) convertView.findViewById(R.id.room_tv);
            holder.bottom_line = (LineView) convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Device device;

        // The divider is hidden under the last row only.
        holder.bottom_line.setVisibility(position == getCount()-1 ? View.GONE :View.VISIBLE);
        device = mDevices.get(position);
        if (device != null) {
            holder.tvDeviceName.setText(device.getDeviceName());
            holder.tvDeviceName.setTextColor(mFontNormalColor);
            holder.room_tv.setText(FloorAndRoomUtil.getFloorNameAndRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));
            // Check state comes from the id list, so a recycled view never keeps the previous
            // row's check.
            holder.cbDevice.setChecked(selectDeviceId.contains(device.getDeviceId()));
        }

        int deviceIconResId = DeviceTool.getDeviceIcon(device, true);
        holder.ivDeviceIcon.setImageResource(deviceIconResId);
        // A new listener is set on every bind and captures this row's device; it finds the
        // checkbox inside the tapped layout and updates the id list and the checkbox together, so
        // no redraw is needed.
        holder.ll_main_device_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids toggle: a present id is removed and unchecked, an absent one added and
                // checked.
                if (selectDeviceId.contains(device.getDeviceId())) {
                    selectDeviceId.remove(device.getDeviceId());
                    CheckBox cbDevice = (CheckBox) v.findViewById(R.id.cbDevice);
                    cbDevice.setChecked(false);
                } else {
                    selectDeviceId.add(device.getDeviceId());
                    CheckBox cbDevice = (CheckBox) v.findViewById(R.id.cbDevice);
                    cbDevice.setChecked(true);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        private LinearLayout ll_main_device_layout;
        private ImageView ivDeviceIcon;
        private TextView tvDeviceName;
        private TextView room_tv;
        private CheckBox cbDevice;
        private LineView bottom_line;
    }
}
