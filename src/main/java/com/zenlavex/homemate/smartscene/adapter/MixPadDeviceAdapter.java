/*
 * Shows each device of a list as a padded, full-width text row of its name in a RecyclerView, and
 * hands the tapped Device object to the ItemSelectListener. The list is held by reference and
 * replaced as a whole by updateDevices, which redraws every row. A null list in the constructor or
 * in updateDevices becomes an empty one.
 */
package com.zenlavex.homemate.smartscene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the MixPads of the family; a tap on one tells the ItemSelectListener.
 */
public class MixPadDeviceAdapter extends RecyclerView.Adapter<MixPadDeviceAdapter.DeviceHolder> {
    private final Context context;
    /**
     * Not final because updateDevices swaps it. Both the constructor and updateDevices keep it
     * non-null, so getItemCount needs no check.
     */
    private List<Device> devices;
    private final ItemSelectListener itemSelectListener;

    public MixPadDeviceAdapter(Context context, List<Device> devices, ItemSelectListener itemSelectListener) {
        this.context = context;
        this.devices = devices == null ? new ArrayList<Device>() : devices;
        this.itemSelectListener = itemSelectListener;
    }

    public void updateDevices(List<Device> devices) {
        this.devices = devices == null ? new ArrayList<Device>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 16 dp in pixels from the screen density.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The row spans the parent's width and wraps its text height.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DeviceHolder(textView);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // Final so that the click listener captures the device of this binding. When a holder is
        // rebound, it gets a new listener with its new device.
        final Device device = devices.get(position);
        ((TextView) holder.itemView).setText(device.getDeviceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The holder adds nothing of its own; the TextView is reached through itemView.
     */
    static class DeviceHolder extends RecyclerView.ViewHolder {
        DeviceHolder(View itemView) {
            super(itemView);
        }
    }
}
