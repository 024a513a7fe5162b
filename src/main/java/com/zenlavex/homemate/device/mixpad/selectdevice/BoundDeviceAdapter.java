/*
 * Shows the same device rows as DeviceListAdapter, but with the platform single-choice row layout,
 * so a radio mark shows the one checked device instead of a check box.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.app.Activity;

import com.zenlavex.homemate.bo.item.DeviceItem;

import java.util.List;

/**
 * MixPad绑定的设备，单选
 */
public class BoundDeviceAdapter extends DeviceListAdapter {

    public BoundDeviceAdapter(Activity activity, DeviceSelectionState selectionState, List<DeviceItem> items) {
        super(activity, selectionState, items);
    }

    @Override
    protected int getRowLayout() {
        return android.R.layout.simple_list_item_single_choice;
    }
}
