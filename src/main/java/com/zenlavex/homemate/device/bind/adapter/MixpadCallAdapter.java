/*
 * Lists callable MixPad devices in a RecyclerView, labelling each row with its room name in the
 * current family followed by the device name. The row whose device uid equals selectedUid shows a
 * tick. Tapping a row passes the device and both name parts to VoiceCallSelectionListener. The
 * adapter never changes its own selection; the caller sets it.
 */
package com.zenlavex.homemate.device.bind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.bind.VoiceCallSelectionListener;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以呼叫的MixPad列表（房间名+设备名），选中的MixPad（按uid）打勾
 */
public class MixpadCallAdapter extends RecyclerView.Adapter<MixpadCallAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final VoiceCallSelectionListener listener;
    private List<Device> devices = new ArrayList<>();
    /**
     * Null means no row is ticked. setSelectedUid does not notify the RecyclerView, so a change
     * made while the list is on screen shows only after the next rebind, for example through
     * updateDevices.
     */
    private String selectedUid;

    public MixpadCallAdapter(Context context, List<Device> devices, VoiceCallSelectionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        if (devices != null) {
            this.devices = devices;
        }
    }

    public void setSelectedUid(String selectedUid) {
        this.selectedUid = selectedUid;
    }

    public void updateDevices(List<Device> devices) {
        this.devices = devices != null ? devices : new ArrayList<Device>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_mixpad_call, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Device device = devices.get(position);
        // Both names are captured here, so the listener gets the same strings the row shows. For
        // example, "Bedroom" and "MixPad" are shown as "Bedroom MixPad".
        final String roomName = RoomFloorUtil.getRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId());
        final String deviceName = device.getDeviceName();
        holder.nameView.setText(roomName + " " + deviceName);
        boolean isSelected = selectedUid != null && selectedUid.equals(device.getUid());
        holder.nameView.setSelected(isSelected);
        holder.selectedView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on each bind, replacing the one left from the device that the
        // recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMixPadSelected(device, roomName, deviceName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Finds the two views once per holder, so binding does not search the view hierarchy again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView selectedView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.mixpadName);
            selectedView = (ImageView) itemView.findViewById(R.id.mixpadSelected);
        }
    }
}
