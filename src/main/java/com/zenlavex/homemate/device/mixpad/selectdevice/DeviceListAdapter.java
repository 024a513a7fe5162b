/*
 * Shows DeviceItems as checkable text rows. The check state is not kept in the adapter; it is read
 * from the shared DeviceSelectionState on every getView. A presenter therefore changes the
 * selection and then calls updateData to redraw. Subclasses only change the row layout.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zenlavex.homemate.bo.item.DeviceItem;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的设备，勾选状态来自DeviceSelectionState；每行的设备放在R.id.tag_device
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final DeviceSelectionState mSelectionState;
    /**
     * Holds the adapter's own copy of the rows; later changes to the list passed in do not reach
     * it until updateData.
     */
    private final List<DeviceItem> mItems = new ArrayList<>();

    public DeviceListAdapter(Activity activity, DeviceSelectionState selectionState, List<DeviceItem> items) {
        mActivity = activity;
        mSelectionState = selectionState;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void updateData(List<DeviceItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected int getRowLayout() {
        return android.R.layout.simple_list_item_multiple_choice;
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
        // Recycled rows are reused as they are; the cast holds because the platform choice layouts
        // have a CheckedTextView as their root view.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(getRowLayout(), parent, false));
        DeviceItem item = mItems.get(position);
        view.setText(item.getName());
        view.setChecked(mSelectionState.isChecked(item.getDevice()));
        // The device is stored under a resource key, so a click handler can read it back from the
        // row view.
        view.setTag(R.id.tag_device, item.getDevice());
        return view;
    }
}
