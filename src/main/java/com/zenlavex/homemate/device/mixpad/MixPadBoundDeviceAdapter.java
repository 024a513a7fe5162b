/*
 * Single-choice list of device items in which at most the row whose deviceId matches the checked
 * device shows a tick. Items are copied into the adapter's own list, so later changes to the
 * caller's list appear only after updateItems.
 */
package com.zenlavex.homemate.device.mixpad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.item.DeviceItem;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MixPad绑定的设备，选择模式下勾选当前选中的设备
 */
public class MixPadBoundDeviceAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<DeviceItem> mItems = new ArrayList<>();
    private Device mCheckedDevice;

    public MixPadBoundDeviceAdapter(Activity activity, List<DeviceItem> items) {
        mActivity = activity;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Sets the checked device without redrawing, so the tick moves on the next redraw. checkDevice
     * does the same and redraws at once.
     */
    public void setCheckedDevice(Device device) {
        mCheckedDevice = device;
    }

    public void checkDevice(Device device) {
        mCheckedDevice = device;
        notifyDataSetChanged();
    }

    public void updateItems(List<DeviceItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        DeviceItem item = mItems.get(position);
        view.setText(item.getName());
        // Rows compare by deviceId, so a different Device object with the same id still ticks the
        // row. A null checked device or item device leaves the row unticked.
        view.setChecked(mCheckedDevice != null && item.getDevice() != null
                && mCheckedDevice.getDeviceId().equals(item.getDevice().getDeviceId()));
        // The row's Device is stored on the view under tag_device, where code holding the view can
        // read it back.
        view.setTag(R.id.tag_device, item.getDevice());
        return view;
    }
}
