/*
 * Lists candidate devices by name and decides for each one, through isDeviceEnabled, whether it
 * can be picked. Enabled rows are black and report a tap with the row view and the device;
 * disabled rows are light gray and ignore taps. The decision reads state pushed in by the setters:
 * chosen device ids, low-version hub uids, the condition relation and the condition flags. The
 * caller must therefore set these before rows are drawn. The setters do not redraw; only
 * updateData with refresh true does.
 */
package com.zenlavex.homemate.smartscene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices that can trigger an automation condition. A device is offered (tap tells the
 * OnDeviceSelectListener) unless: it hangs on a hub of a low version while the automation takes a
 * complex condition, another linkage condition, or a priority condition of such hubs; or the
 * conditions are joined by "and", the automation has a same-device condition and this device is
 * already in a condition. Devices not offered are shown faint.
 */
public class SelectConditionDeviceAdapter extends BaseAdapter {
    /**
     * The relation value that turns on the same-device rule, compared case-sensitively with
     * equals.
     */
    public static final String RELATION_AND = "and";

    private final Context context;
    /**
     * The constructor and updateData both replace a null list with an empty one, so getCount needs
     * no null check.
     */
    private List<Device> devices;
    private String roomId;
    private final OnDeviceSelectListener onDeviceSelectListener;
    /**
     * Ids of devices already used in conditions, matched against Device.getDeviceId.
     * lowVersionUids, below, is matched against Device.getUid instead.
     */
    private List<String> selectedDeviceIds = new ArrayList<>();
    private List<String> lowVersionUids = new ArrayList<>();
    private String conditionRelation;
    private int delayTime = -1;
    private boolean hasSameDeviceCondition;
    private boolean selectComplexCondition;
    private boolean hasLinkageCondition;
    private boolean hasLowVersionPriorityCondition;

    public SelectConditionDeviceAdapter(Context context, List<Device> devices, String roomId, OnDeviceSelectListener onDeviceSelectListener) {
        this.context = context;
        this.devices = devices == null ? new ArrayList<Device>() : devices;
        this.roomId = roomId;
        this.onDeviceSelectListener = onDeviceSelectListener;
    }

    /**
     * With refresh false, the list and room are swapped without a redraw. Rows keep showing the
     * old data until notifyDataSetChanged runs.
     */
    public void updateData(boolean refresh, List<Device> devices, String roomId) {
        this.devices = devices == null ? new ArrayList<Device>() : devices;
        this.roomId = roomId;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Null becomes an empty list, so the contains call in isDeviceEnabled needs no null check. The
     * low-version setter below does the same.
     */
    public void setSelectedDeviceIds(List<String> selectedDeviceIds) {
        this.selectedDeviceIds = selectedDeviceIds == null ? new ArrayList<String>() : selectedDeviceIds;
    }

    public void setLowVersionUids(List<String> lowVersionUids) {
        this.lowVersionUids = lowVersionUids == null ? new ArrayList<String>() : lowVersionUids;
    }

    public void setConditionRelation(String conditionRelation) {
        this.conditionRelation = conditionRelation;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setHasSameDeviceCondition(boolean hasSameDeviceCondition) {
        this.hasSameDeviceCondition = hasSameDeviceCondition;
    }

    public void setSelectComplexCondition(boolean selectComplexCondition) {
        this.selectComplexCondition = selectComplexCondition;
    }

    public void setHasLinkageCondition(boolean hasLinkageCondition) {
        this.hasLinkageCondition = hasLinkageCondition;
    }

    public void setHasLowVersionPriorityCondition(boolean hasLowVersionPriorityCondition) {
        this.hasLowVersionPriorityCondition = hasLowVersionPriorityCondition;
    }

    /**
     * @return whether device can be picked for a new condition
     */
    public boolean isDeviceEnabled(Device device) {
        // A null device cannot be picked.
        if (device == null) {
            return false;
        }
        // The low-version rule comes first. A device whose uid is listed is refused when any of
        // the complex, linkage or low-version priority flags is set, whatever the relation is.
        if (lowVersionUids.contains(device.getUid())
                && (selectComplexCondition || hasLinkageCondition || hasLowVersionPriorityCondition)) {
            return false;
        }
        // Example: relation "and", the same-device flag set and the device's id in
        // selectedDeviceIds gives false. With relation "or", or with the flag cleared, the same
        // device is enabled.
        return !(RELATION_AND.equals(conditionRelation) && hasSameDeviceCondition
                && selectedDeviceIds.contains(device.getDeviceId()));
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Device getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can pass this exact row view to the listener.
        final TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        final Device device = getItem(position);
        textView.setText(device.getDeviceName());
        // Computed once per draw and captured by the listener. A tap therefore uses the state at
        // the time the row was drawn, not any value set later without a redraw.
        final boolean enabled = isDeviceEnabled(device);
        textView.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
        // A new listener replaces the one on a recycled row, so a tap reports the device now
        // shown.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled && onDeviceSelectListener != null) {
                    onDeviceSelectListener.onDeviceClick(textView, device);
                }
            }
        });
        return textView;
    }

    public interface OnDeviceSelectListener {
        /**
         * Receives the tapped row view together with the device.
         */
        void onDeviceClick(View convertView, Device device);
    }
}
