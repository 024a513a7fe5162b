/*
 * Shows newly added devices as a name plus a set button. One click listener is shared by every
 * button, and it learns which row was hit from tags set at bind time. refresh swaps in another
 * list and redraws all rows.
 */
package com.zenlavex.homemate.device.manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加成功的设备列表：设备名称和"设置"按钮。The button (R.id.set_tv) carries its device in
 * R.id.tag_device and its position in R.id.tag_position for the click listener.
 */
public class AddDeviceSuccessAdapter extends RecyclerView.Adapter<AddDeviceSuccessAdapter.ViewHolder> {

    private final Context context;
    /**
     * The screen's own list: it changes rows in place and then notifies.
     */
    private List<Device> devices;
    private final View.OnClickListener onClickListener;

    public AddDeviceSuccessAdapter(Context context, List<Device> devices, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        // Null becomes an empty list so getItemCount never fails.
        this.devices = devices != null ? devices : new ArrayList<Device>();
    }

    public void refresh(List<Device> list) {
        // The new list replaces the old one by reference, and every row is rebound, which also
        // renews the position tags.
        devices = list != null ? list : new ArrayList<Device>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_device_success, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Device device = devices.get(position);
        holder.nameView.setText(device.getDeviceName());
        holder.setView.setTag(R.id.tag_device, device);
        // This is the position at bind time. It stays correct as long as list changes are followed
        // by refresh or a full notify, which rebinds every row.
        holder.setView.setTag(R.id.tag_position, position);
        holder.setView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView setView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.deviceName);
            setView = (TextView) itemView.findViewById(R.id.set_tv);
        }
    }
}
