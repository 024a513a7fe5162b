/*
 * Lists an optional header view, then the device list, which mixes real devices with marker
 * entries. Type -2 becomes a title row, other negative types become name-only rows, and
 * non-negative types become full rows with icon, name and room. Only full rows react to clicks,
 * passing the index in the device list (header excluded) to the listener. Room names come from a
 * lookup on each bind, which is skipped while the list scrolls.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理列表：头部（全部设备、诊断、升级、日志），然后是主机和WiFi设备。
 * 设备类型-2的项是列表的标题行，-1的项只显示名称。
 */
public class DeviceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDeviceSelectListener {
        void onDeviceSelected(int position, Device device);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_DEVICE = 2;

    private final LayoutInflater inflater;
    /**
     * Always a private, non-null copy, so changes to the caller's list do not show until
     * setDevices is called again.
     */
    private List<Device> devices = new ArrayList<>();
    private View headerView;
    private OnDeviceSelectListener onDeviceSelectListener;
    private boolean isScrolling;

    public DeviceManagerAdapter(Context context, List<Device> devices) {
        this.inflater = LayoutInflater.from(context);
        setDevices(devices);
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices != null ? new ArrayList<>(devices) : new ArrayList<Device>();
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        // Only one header is kept; a second call replaces the first.
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener onDeviceSelectListener) {
        this.onDeviceSelectListener = onDeviceSelectListener;
    }

    /**
     * 滚动时不刷新房间名称（查询数据库），停止后再刷新
     */
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public void release() {
        // Drops the listener, so clicks after release do nothing.
        onDeviceSelectListener = null;
    }

    private int getHeaderCount() {
        // The header count is 0 or 1, and every device index is the adapter position minus it.
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        Device device = devices.get(position - getHeaderCount());
        return device.getDeviceType() == -2 ? TYPE_TITLE : TYPE_DEVICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view itself becomes the holder's item view; this type only occurs while
            // headerView is set.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View view = inflater.inflate(viewType == TYPE_TITLE ? R.layout.item_device_manager_title
                : R.layout.item_device_manager, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header and title rows get no binding, so they show only what their layouts hold.
        if (!(holder instanceof DeviceHolder) || getItemViewType(position) != TYPE_DEVICE) {
            return;
        }
        final int devicePosition = position - getHeaderCount();
        final Device device = devices.get(devicePosition);
        DeviceHolder deviceHolder = (DeviceHolder) holder;
        deviceHolder.nameView.setText(device.getDeviceName());
        if (device.getDeviceType() >= 0) {
            deviceHolder.iconView.setImageResource(DeviceTool.getDeviceIcon(device, false));
            // While scrolling, the room text is not set, so a reused row keeps the text it last
            // had until it is bound again.
            if (!isScrolling) {
                deviceHolder.roomView.setText(RoomFloorUtil.getRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));
            }
        } else {
            // Clearing matters because rows are reused; without it, a marker row could show a
            // previous device's icon and room.
            deviceHolder.iconView.setImageDrawable(null);
            deviceHolder.roomView.setText("");
        }
        deviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type check repeats here because the listener is also set on the name-only
                // rows of negative types, which must ignore taps.
                if (onDeviceSelectListener != null && device.getDeviceType() >= 0) {
                    onDeviceSelectListener.onDeviceSelected(devicePosition, device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + devices.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView roomView;

        DeviceHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.deviceIcon);
            nameView = (TextView) itemView.findViewById(R.id.deviceName);
            roomView = (TextView) itemView.findViewById(R.id.roomName);
        }
    }
}
